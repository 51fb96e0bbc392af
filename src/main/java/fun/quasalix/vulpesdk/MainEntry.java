/*
 * Entry point that the game activity calls into. onCreate sets up messaging, the essential
 * wrappers and the channel-dependent optional wrappers. It then creates a main-looper Handler on
 * the UI thread and passes the resolved module switch to AndroidSdk.onCreate. The lifecycle
 * methods post a status message and forward to AndroidSdk through that Handler, so they do nothing
 * until it exists; onActivityResult forwards to the Google login wrapper when that module is on.
 */
package fun.quasalix.vulpesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import fun.quasalix.vulpesdk.alipay.AliPaySDK;
import fun.quasalix.vulpesdk.appsflyer.AppsFlyerWrapper;
import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.device.DeviceListener;
import fun.quasalix.vulpesdk.device.DeviceWrapper;
import fun.quasalix.vulpesdk.login.google.GoogleLoginListener;
import fun.quasalix.vulpesdk.login.google.GoogleLoginWrapper;
import fun.quasalix.vulpesdk.notification.local.LocalNotificationWrapper;
import fun.quasalix.vulpesdk.vibrate.VibratorWrapper;
import fun.quasalix.vulpesdk.wechat.WechatSDK;

import java.lang.ref.WeakReference;

import static fun.quasalix.vulpesdk.AndroidSdk.MODULE_MASK_LOGIN_GOOGLE;
import static fun.quasalix.vulpesdk.AndroidSdk.MODULE_MASK_NOTIFICATION_LOCAL;
import static fun.quasalix.vulpesdk.AndroidSdk.MODULE_MASK_PAYMENT_GOOGLE;
import static fun.quasalix.vulpesdk.AndroidSdk.MODULE_MASK_REVIEW_GOOGLEPLAY;

public class MainEntry {
    private final static String TAG = "MainEntry";

    public static WechatSDK weiXinSDKWrapper;
    public static AliPaySDK aliPaySDK;

    public static AppsFlyerWrapper appsFlyerWrapper;

    public static LocalNotificationWrapper localNotificationWrapper;

    /**
     * Held weakly so the SDK does not keep the activity after it is destroyed; GetGameActivity
     * returns null once it is collected.
     */
    private static WeakReference<Activity> activityWeakReference;

    // Registered modules
    private static DeviceListener deviceListener;
    private static GoogleLoginListener googleLoginListener;

    // Entry point to send messages to the listener object
    private static MsgSender msgSender;

    /**
     * Set inside the runOnUiThread block, so it is null until that block has run, and lifecycle
     * calls made before then are dropped.
     */
    private static Handler handler;

    public static GoogleLoginWrapper googleLoginWrapper;
    public static DeviceWrapper deviceWrapper;
    public static VibratorWrapper vibratorWrapper;

    public static void onCreate(final Activity gameActivity, final long moduleSwitchEx, boolean debugEnable) {
        Log.d(TAG, "onCreate: moduleSwitch:"+moduleSwitchEx+" isDebug:"+debugEnable);
        // Open debug log
        SdkLog.setDebug(debugEnable);

        // Created before anything else because sendMessage and the posted lifecycle work use it.
        msgSender = new MsgSender("VulpeSdkListener");
        activityWeakReference = new WeakReference<>(gameActivity);

        initEssentialModules(gameActivity);


        long moduleSwitch = moduleSwitchEx;
        //判断渠道处理
        String channel = Utils.GetMetaData(gameActivity, "PFChannel");
        // When the manifest metadata is present, it replaces the caller's switch word entirely;
        // moduleSwitchEx is used as given only when it is absent. Matching ignores case.
        if(channel!=null){
            switch (channel.toLowerCase()){
                case "googleplay":
                case "gplay":
                    // Evaluates to 0x1010101, turning on all four modules.
                    moduleSwitch = MODULE_MASK_LOGIN_GOOGLE | MODULE_MASK_PAYMENT_GOOGLE | MODULE_MASK_NOTIFICATION_LOCAL|MODULE_MASK_REVIEW_GOOGLEPLAY;
                    SdkLog.d(TAG,"moduleSwitch --> MODULE_MASK_PAYMENT_GOOGLE | MODULE_MASK_LOGIN_GOOGLE | MODULE_MASK_NOTIFICATION_LOCAL | MODULE_MASK_REVIEW_GOOGLEPLAY" );
                    break;
                case "catappult":
                    // Combined with the OR below, this yields 0x10001: Google login plus local
                    // notifications.
                    moduleSwitch = MODULE_MASK_LOGIN_GOOGLE;
                    SdkLog.d(TAG,"moduleSwitch --> MODULE_MASK_NOTIFICATION_LOCAL | MODULE_MASK_LOGIN_GOOGLE" );
                    moduleSwitch|=MODULE_MASK_NOTIFICATION_LOCAL;
                    SdkLog.d(TAG,"moduleSwitch --> MODULE_MASK_NOTIFICATION_LOCAL" );
                    break;
                default:
                    // Any other channel name enables local notifications alone (0x10000).
                    moduleSwitch = MODULE_MASK_NOTIFICATION_LOCAL;
                    SdkLog.d(TAG,"moduleSwitch --> MODULE_MASK_NOTIFICATION_LOCAL" );
                    break;
            }
        }
        SdkLog.d(TAG, "moduleSwitchEx="+moduleSwitch);

        // Runs before the UI-thread block, so googleLoginListener is already assigned when the
        // builder copies it.
        initOptionalModules(moduleSwitch);


        // Copied into an effectively final local so the lambda can capture it.
        final long moduleSwitchInner = moduleSwitch;
        gameActivity.runOnUiThread(
                () -> {
                    // Create the handler
                    handler = new Handler(Looper.getMainLooper());
                    // If the activity was collected before this block ran, AndroidSdk is never
                    // initialised.
                    if(activityWeakReference.get()!=null) {
                        AndroidSdk.Builder builder = new AndroidSdk.Builder();
                        builder.setGoogleLoginListener(googleLoginListener);
                        AndroidSdk.onCreate(activityWeakReference.get(), builder, moduleSwitchInner);
                    }
                }
        );
    }

    public static Activity GetGameActivity() {
        return activityWeakReference.get();
    }

    public static void sendMessage(String message) {
        // Every message goes through the MsgSender created in onCreate, with "OutputInfo" as its
        // first argument.
        msgSender.send("OutputInfo", message);
    }

    /**
     * 接口每个回调都是主线程中运行的，如果是异步操作方法，那么回调中执行方法的时候也在主线程中执行
     */
    public static void onStart() {
        if (handler != null) {
            // Posting defers the message and the AndroidSdk hook to the main thread, after the
            // caller returns.
            handler.post(() -> {
                sendMessage("onStart");

                AndroidSdk.onStart();
            });
        }
    }

    public static void onStop() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onStop");

                AndroidSdk.onStop();
            });
        }
    }

    public static void onPause() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onPause");

                AndroidSdk.onPause();
            });
        }
    }

    public static void onResume() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onResume");

                AndroidSdk.onResume();
            });
        }
    }

    public static void onDestroy() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onDestroy");

                AndroidSdk.onDestroy();
            });
        }
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // This is null when the login module is off, in which case results are ignored.
        if (googleLoginWrapper != null) {
            googleLoginWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These are created on every onCreate regardless of the switch word, and the same
     * DeviceListener is shared by the wrapper and Device.
     */
    private static void initEssentialModules(Activity gameActivity) {
        deviceListener 	= new DeviceListener();
        deviceWrapper   = new DeviceWrapper(deviceListener);
        vibratorWrapper = new VibratorWrapper();
        appsFlyerWrapper = new AppsFlyerWrapper();
        Device.setListener(deviceListener);
    }

    /**
     * Both groups are reset to null first, so a later onCreate with a bit cleared leaves no
     * wrapper behind from an earlier call.
     */
    private static void initOptionalModules(long moduleSwitchEx) {
        /**
         * 登录
         */
        googleLoginListener = null;
        googleLoginWrapper  = null;
        if(AndroidSdk.isModuleOn(MODULE_MASK_LOGIN_GOOGLE, moduleSwitchEx))
        {
            SdkLog.d("isModuleOn MODULE_MASK_LOGIN_GOOGLE");
            // The listener is kept in its own field because the UI-thread block in onCreate passes
            // it to AndroidSdk's builder.
            googleLoginListener	= new GoogleLoginListener();
            googleLoginWrapper  = new GoogleLoginWrapper(googleLoginListener);
        }

        /**
         * 本地通知
         */
        localNotificationWrapper = null;
        if (AndroidSdk.isModuleOn(MODULE_MASK_NOTIFICATION_LOCAL, moduleSwitchEx)) {
            SdkLog.d("isModuleOn MODULE_MASK_NOTIFICATION_LOCAL");
            localNotificationWrapper = new LocalNotificationWrapper();
        }
    }

}
