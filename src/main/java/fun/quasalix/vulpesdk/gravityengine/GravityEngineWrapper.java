/*
 * Static entry point for GravityEngine events. Init checks the SDK_GRAVITYENGINE support flag,
 * then loads GravityEngineImpl by name and runs its init. If the class cannot be found or created,
 * geBase stays null and the error is only logged. Each event method forwards only when support was
 * reported and an instance exists, so calls before Init or after a failed load do nothing.
 */
package fun.quasalix.vulpesdk.gravityengine;

import android.util.Log;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class GravityEngineWrapper {
    private static boolean supported = false;
    private static final String TAG = "GravityEngineWrapper";

    public static void Init(){
        supported = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_GRAVITYENGINE");
        if(!supported) {
            SdkLog.d(TAG, "init GravityEngine failed. Sdk is not supported.");
            return;
        }
        try {
            // Loaded by name rather than constructed directly, so a build without
            // GravityEngineImpl still runs: the missing class surfaces as ClassNotFoundException
            // here.
            geBase = (GEBase) Class
                    .forName("fun.quasalix.vulpesdk.gravityengine.GravityEngineImpl")
                    .newInstance();
            geBase.init();
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "Instance GravityEngineImpl Error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Instance GravityEngineImpl Error: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.d(TAG, "Instance GravityEngineImpl Error: " + e.getMessage());
        }
    }

    public static void OnEventRegister() {
        SdkLog.d("[GravityEngineWrapper] in OnEventRegister");
        // Both checks are needed: supported stays true even when loading the implementation failed
        // and geBase is null.
        if (supported && geBase != null) {
            SdkLog.d("[GravityEngineWrapper] geBase.onEventRegister start");
            geBase.onEventRegister();
        }
    }

    public static void OnEventPurchase(int payAmount, String payOrderId, String payCurrency, String productName, String productId) {
        SdkLog.d("[GravityEngineWrapper] in OnEventPurchase");
        if (supported && geBase != null) {
            SdkLog.d("[GravityEngineWrapper] geBase.onEventPurchase start");
            geBase.onEventPurchase(payAmount, payOrderId, payCurrency, productName, productId);
        }
    }

    public static void OnEventAdShow(String pmtName, String position, String adType, String network, String creativity, float price) {
        if (supported && geBase != null) {
            geBase.onEventAdShow(pmtName, position, adType, network, creativity, price);
        }
    }

    /**
     * Declared last, but its null initializer runs during class initialization, before any static
     * method body, so it cannot overwrite an instance set by Init.
     */
    private static GEBase geBase = null;
}
