/*
 * Static entry point that forwards PayPal calls to one lazily created backend. Init loads
 * PayPalImpl by class name through reflection. If loading fails, the instance stays null: Pay and
 * ProcessIntent then do nothing and GetDataSplit returns an empty string. Pay is posted through
 * AndroidSdk.run, while ProcessIntent passes on only intents that use the return scheme.
 */
package fun.quasalix.vulpesdk.paypal;

import android.content.Intent;
import android.net.Uri;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkLog;

public class PayPalWrapper {

    private static final String TAG = "PayPalWrapper";
    private static PayPalBase instance;

    public static void Pay(String orderInfo)
    {
        if (instance == null) return;
        AndroidSdk.run(() -> instance.Pay(orderInfo));
    }
    
    public static void Init(boolean isDebug){ EnsureInstance(isDebug); }

    public static void ProcessIntent(Intent intent) {
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        if (data == null) return;
        // Only intents whose scheme equals the shared return URL reach the backend.
        if (!scheme.contentEquals(PayPalBase.returnUrl)) return;
        SdkLog.d(TAG, "intent data="+intent.getData());
        SdkLog.d(TAG, "intent data, Host="+data.getHost());
        SdkLog.d(TAG, "intent data, Port="+data.getPort());
        SdkLog.d(TAG, "intent data, Scheme="+data.getScheme());
        SdkLog.d(TAG, "intent data, Path="+data.getPath()+" EncodedPath="+data.getEncodedPath());
        if(instance == null)return;
        instance.ProcessIntent(intent);
    }

    public static String GetDataSplit(){
        if(instance == null) return "";
        return instance.GetDataSplit();
    }

    private static boolean EnsureInstance(boolean isDebug){
        // Later calls, including a second Init with a different flag, keep the first instance; a
        // failed load leaves null, so a later Init tries again.
        if(instance == null){
            try {
                // 通过反射加载实际类
                instance = (PayPalBase) Class.forName("fun.quasalix.vulpesdk.paypal." + "PayPalImpl").newInstance();
                instance.Init(isDebug);
            } catch (ClassNotFoundException e) {
                instance = null;
                SdkLog.e(TAG, "EnsureInstance failed ! ,ClassNotFoundException paypal sdk");
            }catch (IllegalAccessException e){
                instance = null;
                SdkLog.e(TAG, "EnsureInstance failed ! ,IllegalAccessException paypal sdk");
            } catch (InstantiationException e) {
                instance = null;
                SdkLog.e(TAG, "EnsureInstance failed ! ,InstantiationException paypal sdk");
            }
        }
        return instance != null;
    }
}
