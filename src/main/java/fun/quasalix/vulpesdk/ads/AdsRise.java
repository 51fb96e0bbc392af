/*
 * Static front for the ad adapter built as impl.RiseImpl when the "SDK_ADS_RISE" support key is
 * set. Each call forwards to that single adapter, and before it exists calls return false or do
 * nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsRise {
    private static final String TAG = "AdsRise";

    private static AdBase adInstance;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_RISE");
        if (!isSdkSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        // An adapter that already exists is kept. After a failed creation the field is null, so
        // Init retries on the next call.
        if (adInstance != null) return;

        adInstance = AdFactory.CreateAd("Rise");
        if (adInstance != null) adInstance.Init();
    }

    /**
     * Reflects the adapter's own IsInitSuccess; creating the object alone doesn't make this true.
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
