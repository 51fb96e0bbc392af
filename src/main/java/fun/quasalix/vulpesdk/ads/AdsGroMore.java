/*
 * Static front for the GroMore ad adapter. Init checks the "SDK_ADS_GROMORE" support key, then
 * builds impl.GroMoreImpl through AdFactory and calls its Init. Every other method forwards to
 * that adapter, and while the adapter is null it returns false or does nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsGroMore {
    private static final String TAG = "AdsGroMore";

    private static AdBase _adGroMore;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_GROMORE");
        if (!isSdkSupport) {
            showLog("SDK_ADS_GROMORE Not supported.");
            return;
        }
        showLog("Init SDK_ADS_GROMORE");

        // There is no guard against a repeat call, so calling Init again builds and initializes a
        // new adapter that replaces the one held.
        _adGroMore = AdFactory.CreateAd("GroMore");
        if (_adGroMore != null) _adGroMore.Init();
    }

    /**
     * Becomes true as soon as the adapter object exists, even if its own Init failed, because the
     * adapter's IsInitSuccess is never consulted.
     */
    public static boolean IsInitSuccess() {
        return _adGroMore != null;
    }

    private static void showLog(String msg) {
        SdkLog.d(TAG, msg);
    }

    public static void SetUserId(String userId) {
        showLog("SetUserId:" + userId);
        if (_adGroMore == null) return;
        _adGroMore.SetUserId(userId);
    }

    public static boolean BeginLoadAd() {
        if (_adGroMore == null) return false;
        return _adGroMore.BeginLoadAd();
    }

    public static boolean IsAnyAdLoaded() {
        if (_adGroMore == null) return false;
        return _adGroMore.IsAnyAdLoaded();
    }

    public static void ForceFinish() {
        showLog("ForceFinish");
        if (_adGroMore == null) return;
        _adGroMore.ForceFinish();
    }

    public static boolean PlayAd() {
        if (_adGroMore == null) return false;
        return _adGroMore.PlayAd();
    }

    public static void RequestPermission() {
        showLog("RequestPermission");
        if (_adGroMore == null) return;
        _adGroMore.RequestPermission();
    }
}
