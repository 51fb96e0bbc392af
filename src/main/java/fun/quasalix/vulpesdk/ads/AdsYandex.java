/*
 * Static front for the Yandex ad adapter, built as impl.YandexImpl when the "SDK_ADS_YANDEX"
 * support key is set. Besides load and play, it forwards user id, ad unit code, permission
 * requests, ForceFinish and Deinit to that single adapter. Each method checks the held adapter
 * first, and while it is null calls return false or do nothing. Init must come before
 * SetAdUnitCode and SetUserId, because calls made earlier are dropped rather than queued.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsYandex {
    private static final String TAG = "AdsYandex";

    private static AdBase _adYandex;

    public static void Init() {
        // This check comes before the support lookup, so once an adapter exists, repeat calls
        // return at once. After a failed creation the field is still null and a later call
        // retries.
        if (_adYandex != null) return;
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_YANDEX");
        if (!isSdkSupport) {
            showLog("SDK_ADS_YANDEX Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init SDK_ADS_YANDEX");

        _adYandex = AdFactory.CreateAd("Yandex");
        if (_adYandex == null) {
            showLog("create yandex failed");
            return;
        }
        _adYandex.Init();
    }

    /**
     * Becomes true once the adapter object exists, even if its own Init failed; the adapter's
     * IsInitSuccess is not consulted.
     */
    public static boolean IsInitSuccess() {
        return _adYandex != null;
    }

    private static void showLog(String msg) {
        SdkLog.d(TAG, msg);
    }

    public static void SetUserId(String userId) {
        // The id is logged before the null check, so it appears in the log even when no adapter
        // exists.
        showLog("SetUserId:" + userId);
        if (_adYandex == null) return;
        _adYandex.SetUserId(userId);
    }

    public static boolean BeginLoadAd() {
        if (_adYandex == null) return false;
        return _adYandex.BeginLoadAd();
    }

    public static boolean IsAnyAdLoaded() {
        if (_adYandex == null) return false;
        return _adYandex.IsAnyAdLoaded();
    }

    public static void ForceFinish() {
        showLog("ForceFinish");
        if (_adYandex == null) return;
        _adYandex.ForceFinish();
    }

    /**
     * Detaches the held ad, so a showing ad sends nothing more. The instance stays referenced.
     */
    public static void Deinit() {
        if (_adYandex == null) return;
        _adYandex.Deinit();
    }

    public static boolean PlayAd() {
        if (_adYandex == null) return false;
        return _adYandex.PlayAd();
    }

    public static void RequestPermission() {
        showLog("RequestPermission");
        if (_adYandex == null) return;
        _adYandex.RequestPermission();
    }

    /**
     * Before Init creates the adapter, the code is dropped. Afterwards it is handed to the
     * adapter, where AdBase stores it in mAdUnitCode for the subclass to use.
     */
    public static void SetAdUnitCode(String adUnitCode) {
        if (_adYandex == null) return;
        _adYandex.SetAdUnitCode(adUnitCode);
    }
}
