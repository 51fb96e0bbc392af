package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

/**
 * Wrapper around impl "Vivo", gated by "SDK_ADS_VIVO".
 */
public class AdsVivo {
    private static final String TAG = "AdsVivo";

    private static AdBase adInstace;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_VIVO");
        if (!isSdkSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init pangolin sdk outer");
        // Repeated Init calls keep the first instance.
        if (adInstace != null) return;

        adInstace = AdFactory.CreateAd("Vivo");
        if (adInstace != null) adInstace.Init();
    }

    /**
     * Delegates to the instance. AdBase's default answer is false.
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
