package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

/**
 * Wrapper around impl "Oppo", gated by "SDK_ADS_MOBAD".
 */
public class AdsMobad {
    private static final String TAG = "AdsMobAd";

    private static AdBase adInstace;

    public static void Init() {
        if (!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_MOBAD")) {
            SdkLog.d(TAG, "Sdk not supported.");
            return;
        }
        // Only the first Init that passes the check creates an instance.
        if (adInstace != null) return;
        adInstace = AdFactory.CreateAd("Oppo");
        if (adInstace != null) adInstace.Init();
    }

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

    /**
     * Forwards to AdBase.Deinit. The instance stays referenced after this call.
     */
    public static void DeInit() {
        if (adInstace != null) {
            adInstace.Deinit();
        }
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
