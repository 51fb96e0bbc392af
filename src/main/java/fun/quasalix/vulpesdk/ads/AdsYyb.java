/*
 * Static front for one ad object named "Yyb". Init checks the SDK_ADS_YYB support flag and builds
 * the object through AdFactory only once. Every other call passes through to that object, and
 * returns false or does nothing while no object exists.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsYyb {
    final private static String TAG = "AdsYyb";

    private static AdBase adInstance;
    public static void Init(){
        if(!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_YYB")){
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        // A second Init call does nothing once an instance exists, so the factory runs and
        // AdBase.Init is called at most once per created object.
        if (adInstance != null){
            return;
        }
        // If the factory returns null, adInstance stays null, so a later Init call tries again.
        adInstance = AdFactory.CreateAd("Yyb");
        if (adInstance != null) adInstance.Init();
    }
    
    public static boolean IsInitSuccess(){
        if (adInstance != null){
            return adInstance.IsInitSuccess();
        }
        return false;
    }

    public static boolean BeginLoadAd(){
        if (adInstance != null){
            return adInstance.BeginLoadAd();
        }
        return false;
    }

    public static boolean IsAnyAdLoaded(){
        if (adInstance != null){
            return adInstance.IsAnyAdLoaded();
        }
        return false;
    }

    public static void ForceFinish(){
        if (adInstance != null) {
            adInstance.ForceFinish();
        }
    }

    public static boolean PlayAd(){
        if (adInstance != null){
            return adInstance.PlayAd();
        }
        return false;
    }
}
