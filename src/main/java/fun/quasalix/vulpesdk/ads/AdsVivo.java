/*
 * Static front for the ad adapter built as impl.VivoImpl when the "SDK_ADS_VIVO" support key is
 * set. Each call forwards to that single adapter, and before it exists calls return false or do
 * nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsVivo {
    private static final String TAG = "AdsVivo";

    private static AdBase adInstance;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_VIVO");
        if (!isSdkSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init pangolin sdk outer");
        // A second Init keeps the adapter already created. If creation failed, the field is still
        // null, so a later Init tries again.
        if (adInstance != null) return;

        adInstance = AdFactory.CreateAd("Vivo");
        if (adInstance != null) adInstance.Init();
    }

    /**
     * Defers to the adapter's own IsInitSuccess, so the object existing is not enough for this to
     * be true.
     */
    public static boolean IsInitSuccess() {
        if (adInstance != null) {
            return adInstance.IsInitSuccess();
        }
        return false;
    }

    public static boolean BeginLoadAd() {
        if (adInstance != null) {
            return adInstance.BeginLoadAd();
        }
        return false;
    }

    public static boolean IsAnyAdLoaded() {
        if (adInstance != null) {
            return adInstance.IsAnyAdLoaded();
        }
        return false;
    }

    public static void ForceFinish() {
        if (adInstance != null) {
            adInstance.ForceFinish();
        }
    }

    public static boolean PlayAd() {
        if (adInstance != null) {
            return adInstance.PlayAd();
        }
        return false;
    }
}
