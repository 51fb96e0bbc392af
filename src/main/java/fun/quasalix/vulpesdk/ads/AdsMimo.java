/*
 * Static front for the ad adapter built as impl.XiaomiImpl when the "SDK_ADS_MIMO" support key is
 * set. It forwards load, play, query and Deinit calls to that single adapter, and before the
 * adapter exists those calls return false or do nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsMimo {
    private static final String TAG = "AdsMimo";

    private static AdBase adInstance;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(),"SDK_ADS_MIMO");
        if (!isSdkSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init SDK_ADS_MIMO sdk outer");
        // Repeat Init calls keep the existing adapter; after a failed creation the field is still
        // null, so a later call retries.
        if (adInstance != null) return;

        adInstance = AdFactory.CreateAd("Xiaomi");
        if (adInstance != null) adInstance.Init();
    }

    /**
     * Asks the adapter itself, so a created adapter whose setup failed still reports false here.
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

    public static boolean PlayAd() {
        if (adInstance != null) {
            return adInstance.PlayAd();
        }
        return false;
    }

    public static void Deinit() {
        if (adInstance != null) {
            adInstance.Deinit();
        }
    }

    public static boolean IsAnyAdLoaded() {
        if (adInstance != null) {
            return adInstance.IsAnyAdLoaded();
        }
        return false;
    }


}
