package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

/**
 * Wrapper around impl "Xiaomi", gated by "SDK_ADS_MIMO". It exposes Deinit instead of ForceFinish.
 */
public class AdsMimo {
    private static final String TAG = "AdsMimo";

    private static AdBase adInstace;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(),"SDK_ADS_MIMO");
        if (!isSdkSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init SDK_ADS_MIMO sdk outer");
        // Repeated Init calls keep the first instance.
        if (adInstace != null) return;

        adInstace = AdFactory.CreateAd("Xiaomi");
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

    public static boolean PlayAd() {
        if (adInstace != null) {
            return adInstace.PlayAd();
        }
        return false;
    }

    /**
     * Forwards to the instance. The field stays set afterwards, so the other calls keep
     * forwarding.
     */
    public static void Deinit() {
        if (adInstace != null) {
            adInstace.Deinit();
        }
    }

    public static boolean IsAnyAdLoaded() {
        if (adInstace != null) {
            return adInstace.IsAnyAdLoaded();
        }
        return false;
    }


}
