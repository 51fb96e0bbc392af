/*
 * Static dispatcher for the single channel adapter. onApplicationCreate reads the "PFChannel"
 * manifest meta-data, builds the adapter through ThirdPartyFactory, and stores it. Every later
 * lifecycle, early-step and capability call is forwarded to that stored adapter. When there is no
 * adapter, lifecycle calls do nothing, early steps report success at once, and capability queries
 * return false. onApplicationCreate must run before the others, or they all act as if no channel
 * is set. InitAndroid is separate: it starts the bundled SDK wrappers on the game activity's UI
 * thread.
 */
package fun.quasalix.vulpesdk.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import fun.quasalix.vulpesdk.ads.AdsGroMore;
import fun.quasalix.vulpesdk.ads.AdsHonor;
import fun.quasalix.vulpesdk.ads.AdsHuawei;
import fun.quasalix.vulpesdk.ads.AdsJiuYou;
import fun.quasalix.vulpesdk.ads.AdsM4399;
import fun.quasalix.vulpesdk.ads.AdsMimo;
import fun.quasalix.vulpesdk.ads.AdsMobad;
import fun.quasalix.vulpesdk.ads.AdsVivo;
import fun.quasalix.vulpesdk.ads.AdsYyb;
import fun.quasalix.vulpesdk.bytedance.log.ByteDanceLog;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.gravityengine.GravityEngineWrapper;
import fun.quasalix.vulpesdk.huawei.log.HuaweiLogWrapper;
import fun.quasalix.vulpesdk.kuaishoumonitor.KuaiShouMonitorWrapper;
import fun.quasalix.vulpesdk.trackingio.log.TrackingIOLogWrapper;
import fun.quasalix.vulpesdk.vk.VKWrapper;

public class ThirdPartyMgr {
    private static final String TAG = "ThirdPartySdk";

    /**
     * Set only in onApplicationCreate. It is null until then, and null if the channel is missing
     * or cannot be built.
     */
    private static ThirdPartyBase    _thirdParty;

    /**
     * This and the following forwards return silently while no adapter is set.
     */
    public static void onStart(){
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onStart();
    }

    public static void onStop(){
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onStop();
    }

    public static void onPause(){
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onPause();
    }

    public static void onResume(){
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onResume();
    }

    public static void onDestroy(){
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onDestroy();
    }

    public static void onCreate(Activity activity) {
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onCreate(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        if (_thirdParty == null) {
            return;
        }
        _thirdParty.onNewIntent(intent);
    }

    /**
     * With no adapter, the callback's success method is invoked synchronously, so the early chain
     * carries on as if the step passed. The same holds for the other two early steps.
     */
    public static void onEarlyInit(ThirdPartyBase.EarlyInitCallback cb) {
        if(_thirdParty != null) {
            _thirdParty.onEarlyInit(cb);
        }else {
            cb.onInitSuccess();
        }
    }

    public static void onEarlyCheckUpgrade(ThirdPartyBase.EarlyCheckUpgradeCallback cb) {
        if(_thirdParty != null) {
            _thirdParty.onEarlyCheckUpgrade(cb);
        }else {
            cb.onUpgradeSuccess();
        }
    }

    public static void onEarlyLogin(ThirdPartyBase.EarlyLoginCallback cb) {
        if(_thirdParty != null) {
            _thirdParty.onEarlyLogin(cb);
        }else {
            cb.onLoginSuccess();
        }
    }

    /**
     * If NameNotFoundException is thrown, only the stack trace is printed and _thirdParty keeps
     * its earlier value.
     */
    public static void onApplicationCreate(Application application){
        PackageManager packageManager = application.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo  = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. That case is
            // treated the same as a missing key.
            String channel = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("PFChannel");
            // No channel, or one with no matching class, leaves this null, and later forwards are
            // skipped.
            _thirdParty = channel == null ? null : ThirdPartyFactory.CreateThirdParty(channel);
            if (_thirdParty != null) {
                _thirdParty.onApplicationCreate(application);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no adapter is set, otherwise the adapter's own answer.
     */
    public static boolean NeedInteractiveLogin() {
        if (_thirdParty == null) {
            return false;
        }
        return _thirdParty.needInteractiveLogin();
    }

    public static boolean NeedBeforeInit() {
        if (_thirdParty == null) {
            return false;
        }
        return _thirdParty.needBeforeInit();
    }

    /**
     * Reads the same "PFChannel" key again through Utils and the game activity. The result does
     * not depend on whether an adapter was built.
     */
    public static String GetChannelName() {
        return Utils.GetMetaData(SdkEnv.gameActivity(), "PFChannel");
    }

    /**
     * Returns right away; the work runs later as one runnable on the UI thread.
     * SdkEnv.gameActivity() must already be set, or the call fails before the runnable is posted.
     */
    public static void InitAndroid(boolean isDebug) {
        SdkLog.d(TAG, "initAndroid: initAndroid start: debug:" + isDebug);
        SdkEnv.gameActivity().runOnUiThread(() -> {
            // Device.init runs first and Device.setPrepared runs last, so the device is marked
            // prepared only after every wrapper and ad Init below has returned. All of them run in
            // this same runnable.
            Device.init(SdkEnv.gameActivity());
            ByteDanceLog.onActivityCreate(SdkEnv.gameActivity());

            TrackingIOLogWrapper.Init();
            GravityEngineWrapper.Init();
            KuaiShouMonitorWrapper.Init();
            HuaweiLogWrapper.Init();

            AdsMimo.Init();
            AdsGroMore.Init();
            AdsVivo.Init();
            AdsHuawei.Init();
            AdsJiuYou.Init();
            AdsM4399.Init();
            AdsYyb.Init();
            AdsMobad.Init();
            AdsHonor.Init();

            FacebookWrapper.Init(isDebug);
            VKWrapper.Init();

            Device.setPrepared();
            SdkLog.d(TAG, "initAndroid: initAndroid end");
        });
    }
}
