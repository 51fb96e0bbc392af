/*
 * Static front for the ad adapter built as impl.AligamesImpl when the "SDK_ADS_JIUYOU" support key
 * is set. Each call forwards to that single adapter, and before it exists calls return false or do
 * nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsJiuYou {
    private static final String TAG = "AdsJiuYou";

    private static AdBase adInstance;

    public static void Init() {
        boolean isSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_JIUYOU");
        if (!isSupport) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init Jiuyou sdk outer");
        // Once an adapter exists, repeat Init calls keep it. If creation failed, the field is
        // still null, so a later Init tries again.
        if (adInstance != null) return;

        adInstance = AdFactory.CreateAd("Aligames");
        if (adInstance != null) adInstance.Init();
    }

    /**
     * Defers to the adapter's own IsInitSuccess, so creating the object alone does not count as
     * success.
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
