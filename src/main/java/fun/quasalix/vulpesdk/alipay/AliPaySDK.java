/*
 * Static entry point for payment calls that loads an implementation lazily by reflection and
 * passes calls on to it.
 */
package fun.quasalix.vulpesdk.alipay;

import fun.quasalix.vulpesdk.common.SdkLog;

public class AliPaySDK {
    private static final String TAG = "AliPaySDK";
    private static boolean Init;
    private static AliPayInterface AInterface;
    public static void RequestPay(String requestInfo){
        SdkLog.d(TAG,"RequestPay begin !!!!!! alipay");
        // A failed load is logged here, and the request is dropped.
        if(EnsureInstance()){
            AInterface.RequestPay(requestInfo);
        }
        else{
            SdkLog.e(TAG,"EnsureInstance failed !!!!!! alipay");
        }
    }
    public static void CancelAllProcess(){

        // If the implementation cannot be loaded, cancel does nothing and logs nothing here.
        if(EnsureInstance()){
            AInterface.CancelAllProcess();
        }
    }
    /**
     * Creates fun.quasalix.vulpesdk.alipay.AliPayImpl through its no-argument constructor on first
     * use and casts it to AliPayInterface. Each failure type is logged and leaves AInterface null,
     * so every later call tries the load again.
     */
    private static boolean EnsureInstance(){
        if(AInterface == null){
            try {
                AInterface = (AliPayInterface) Class.forName("fun.quasalix.vulpesdk.alipay." + "AliPayImpl").newInstance();
            } catch (ClassNotFoundException e) {
                AInterface = null;
                SdkLog.e(TAG,"EnsureInstance failed ! ,ClassNotFoundException alipay sdk");
            } catch (IllegalAccessException e) {
                AInterface = null;
                SdkLog.e(TAG,"EnsureInstance failed ! ,IllegalAccessException alipay sdk");
            } catch (InstantiationException e) {
                AInterface = null;
                SdkLog.e(TAG,"EnsureInstance failed ! ,InstantiationException alipay sdk");
            }
        }
        return (AInterface != null);
    }

    /**
     * Returns the fixed separator "^^^" to callers.
     */
    public static String GetDataSplit(){
        return "^^^";
    }

}
