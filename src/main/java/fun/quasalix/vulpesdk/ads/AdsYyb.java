package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

/**
 * Static front for one AdBase made by AdFactory under the name "Yyb". Every call returns false or
 * does nothing until Init has created it.
 */
public class AdsYyb {
    final private static String TAG = "AdsYyb";

    private static AdBase adInstace;
    public static void Init(){
        if(!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_YYB")){
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        // Only the first supported Init creates the instance. Later calls keep it and do not call
        // Init on it again.
        if (adInstace != null){
            return;
        }
        adInstace = AdFactory.CreateAd("Yyb");
        if (adInstace != null) adInstace.Init();
    }
    
    public static boolean IsInitSuccess(){
        if (adInstace != null){
            return adInstace.IsInitSuccess();
        }
        return false;
    }

    public static boolean BeginLoadAd(){
        if (adInstace != null){
            return adInstace.BeginLoadAd();
        }
        return false;
    }

    public static boolean IsAnyAdLoaded(){
        if (adInstace != null){
            return adInstace.IsAnyAdLoaded();
        }
        return false;
    }

    public static void ForceFinish(){
        if (adInstace != null) {
            adInstace.ForceFinish();
        }
    }

    public static boolean PlayAd(){
        if (adInstace != null){
            return adInstace.PlayAd();
        }
        return false;
    }
}
