/*
 * Static front for the Honor ad adapter, built as impl.HonorImpl when the "SDK_ADS_HONOR" support
 * key is set. The sInit flag, not a null check, decides whether each call is forwarded. While
 * sInit is false, calls return false or do nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsHonor {
    private static final String TAG = "AdsHonor";

    private static AdBase _adbase;
    /**
     * Set to true only after the adapter was created and its Init returned. It is never reset to
     * false.
     */
    private static boolean sInit;

    public static void Init() {
        boolean isSdkSupport = Utils.IsSdkSupport(SdkEnv.getContext(),"SDK_ADS_HONOR");
        if (!isSdkSupport) {
            showLog("SDK_ADS_HONOR Not supported.");
            return;
        }
        showLog("Init SDK_ADS_HONOR");

        _adbase = AdFactory.CreateAd("Honor");
        if (_adbase != null) {
            _adbase.Init();
            sInit = true;
        }
    }

    /**
     * Reports that creation and Init both ran; the adapter's own IsInitSuccess is not asked.
     */
    public static boolean IsInitSuccess() {
        return sInit;
    }

    private static void showLog(String msg) {
        SdkLog.d(TAG, msg);
    }

    public static boolean BeginLoadAd() {
        if (!sInit) return false;
        return _adbase.BeginLoadAd();
    }

    public static boolean IsAnyAdLoaded() {
        if (!sInit) return false;
        return _adbase.IsAnyAdLoaded();
    }

    public static void ForceFinish() {
        if (!sInit) return;
        _adbase.ForceFinish();
    }

    public static boolean PlayAd() {
        if (!sInit) return false;
        return _adbase.PlayAd();
    }
}
