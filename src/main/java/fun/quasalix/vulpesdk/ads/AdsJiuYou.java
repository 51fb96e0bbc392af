package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

/**
 * Wrapper around impl "Aligames", gated by "SDK_ADS_JIUYOU".
 */
public class AdsJiuYou {
    private static final String TAG = "AdsJiuYou";

    private static AdBase adInstace;

    public static void Init() {
        boolean isSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_JIUYOU");
        if (!isSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init Jiuyou sdk outer");
        // After the first creation, repeated Init calls keep the existing instance and do not init
        // it again.
        if (adInstace != null) return;

        adInstace = AdFactory.CreateAd("Aligames");
        if (adInstace != null) adInstace.Init();
    }

    /**
     * Asks the instance itself. AdBase returns false here unless the subclass overrides it.
     */
    public static boolean IsInitSuccess() {
        if (adInstace != null) {
            return adInstace.IsInitSuccess();
        }
        return false;
    }

    public static boolean BeginLoadAd() {
        if (adInstace != null) {
            return adInstace.BeginLoadAd();
        }
        return false;
    }

    public static boolean IsAnyAdLoaded() {
        if (adInstace != null) {
            return adInstace.IsAnyAdLoaded();
        }
        return false;
    }

    public static void ForceFinish() {
        if (adInstace != null) {
            adInstace.ForceFinish();
        }
    }


    public static boolean PlayAd() {
        if (adInstace != null) {
            return adInstace.PlayAd();
        }
        return false;
    }
}
