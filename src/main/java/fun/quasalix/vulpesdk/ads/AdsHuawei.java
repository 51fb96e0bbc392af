/*
 * Static front for the Huawei ad adapter, built as impl.HuaweiImpl when the "SDK_ADS_HUAWEI"
 * support key is set. Every call forwards only when the adapter is non-null, and otherwise returns
 * false or does nothing.
 */
package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class AdsHuawei {
    private static final String TAG = "AdsHuawei";

    private static AdBase _adbase;
    private static boolean sInit;

    public static void Init() {
        if (!Utils.IsSdkSupport(SdkEnv.getContext(),"SDK_ADS_HUAWEI")) {
            showLog("SDK_ADS_HUAWEI Not supported.");
            return;
        }
        showLog("Init SDK_ADS_HUAWEI");

        _adbase = AdFactory.CreateAd("Huawei");
        // When the class can't be created, the adapter stays null and Init is not called, so every
        // later forward falls through.
        if (_adbase == null) return;
        _adbase.Init();
        sInit = true;
    }

    public static boolean IsInitSuccess() {
        // Becomes true once the adapter object exists; its own IsInitSuccess is not consulted.
        return _adbase != null;
    }

    private static void showLog(String msg) {
        SdkLog.d(TAG, msg);
    }

    public static boolean BeginLoadAd() {
        if (_adbase == null) return false;
        return _adbase.BeginLoadAd();
    }

    public static boolean IsAnyAdLoaded() {
        if (_adbase == null) return false;
        return _adbase.IsAnyAdLoaded();
    }

    public static void ForceFinish() {
        if (_adbase == null) return;
        _adbase.ForceFinish();
    }

    public static boolean PlayAd() {
        if (_adbase == null) return false;
        return _adbase.PlayAd();
    }
}
