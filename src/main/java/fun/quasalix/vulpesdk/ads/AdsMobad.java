/*
 * Static front for the ad adapter built as impl.OppoImpl when the "SDK_ADS_MOBAD" support key is
 * set. It forwards load, play, query, DeInit and ForceFinish calls to that single adapter, and
 * before the adapter exists those calls return false or do nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsMobad {
    private static final String TAG = "AdsMobAd";

    private static AdBase adInstance;

    public static void Init() {
        if (!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_MOBAD")) {
            SdkLog.d(TAG, "Sdk not supported.");
            return;
        }
        // Keeps an adapter that already exists. A failed creation leaves the field null, so the
        // next Init tries again.
        if (adInstance != null) return;
        adInstance = AdFactory.CreateAd("Oppo");
        if (adInstance != null) adInstance.Init();
    }

    /**
     * The result comes from the adapter's own IsInitSuccess, not from whether the object was
     * created.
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

    /**
     * Forwards to the adapter's Deinit but keeps the adapter referenced, so later calls still
     * reach the same object.
     */
    public static void DeInit() {
        if (adInstance != null) {
            adInstance.Deinit();
        }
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
