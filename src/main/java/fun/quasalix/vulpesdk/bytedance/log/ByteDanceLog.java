/*
 * Starts ByteDance AppLog and its conversion helper when the activity is created, then forwards
 * registration, login, purchase and addiction events to the AppLog game reporting API. Each event
 * method checks the shared supported flag first, so events sent before init has run, or when the
 * app's meta-data does not list this SDK, are only logged and dropped. init reads resources
 * through SdkEnv, so SdkEnv.onCreate must have run before onActivityCreate.
 */
package fun.quasalix.vulpesdk.bytedance.log;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteDanceLog {

    private static final String TAG = "ByteDanceLog";
    /**
     * Written only by init; stays false until onActivityCreate has run and the SDK is listed in
     * the PFSDKSupport meta-data.
     */
    private static boolean supported = false;

    /**
     * Left empty: all setup waits for onActivityCreate, where SdkEnv already holds the activity.
     */
    public static void onApplicationCreate(Application application) {
    }

    public static void onActivityCreate(Activity activity) {
        init();
    }

    /**
     * Calling it again repeats the whole setup, including AppLog.init.
     */
    private static void init() {
        supported = Utils.IsSdkSupport(SdkEnv.getContext(),"SDK_BYTEDANCE_APPLOG");
        if (!supported) {
            SdkLog.d(TAG, "init ByteDanceLog failed. Sdk is not supported.");
            return;
        }

        String appId = SdkEnv.getContext().getString(R.string.bytedance_applog_app_id);
        String channel = SdkEnv.getContext().getString(R.string.bytedance_applog_app_channel);

        {
            final InitConfig config = new InitConfig(appId, channel);
            config.setUriConfig(0);
            config.setMacEnable(false);
            config.setImeiEnable(false);

            // 是否开启圈选功能
            config.setAutoTrackEnabled(true);
            // 是否开启debug日志
            config.setLogEnable(false);
            config.setEnablePlay(true);
            // 日志加密压缩
            AppLog.setEncryptAndCompress(true);

            BDConvert.getInstance().init(SdkEnv.getContext(), AppLog.getInstance());

            // The activity comes from SdkEnv's weak reference and is null if it has already been
            // collected.
            AppLog.init(SdkEnv.getContext(), config, SdkEnv.gameActivity());
        }

        SdkLog.d(TAG, "TAGinit");
    }

    public static void onEventRegister(String type, boolean isSuccess) {
        if (!supported) {
            SdkLog.d(TAG, "onEventRegister !supported");
            return;
        }

        SdkLog.d(TAG, "onEventRegister " + type + " " + isSuccess);

        GameReportHelper.onEventRegister(type, isSuccess);
    }

    public static void onEventPurchase(String paymentType, String paymentAmount, String currency, int isVirtualCurrency, String productType, String productName, boolean isSuccess, int failCode)
    {
        if (!supported) {
            SdkLog.d(TAG, "onEventPurchase !supported");
            return;
        }

        SdkLog.d(TAG, "onEventPurchase " + paymentType + " " + paymentAmount + " " + currency + " " + isVirtualCurrency + " " + productType + " " + productName);

        GameReportHelper.onEventPurchase(paymentType, paymentAmount, currency, isVirtualCurrency, productType, productName, isSuccess, failCode);
    }

    public static void onEventLogin(String type, boolean isSuccess) {
        if (!supported) {
            SdkLog.d(TAG, "onEventLogin !supported");
            return;
        }

        SdkLog.d(TAG, "onEventLogin " + type + " " + isSuccess);

        GameReportHelper.onEventLogin(type, isSuccess);
    }

    // kvArray: key|value|key|value|key|value
    public static void onGameAddiction(String kvArray) {
        if (!supported) {
            SdkLog.d(TAG, "onGameAddiction !supported");
            return;
        }

        // Checked after the supported test, so a null input on an unsupported SDK still logs the
        // !supported line.
        if (kvArray == null) return;

        String[] array = kvArray.split("\\|");
        JSONObject json = new JSONObject();
        try {
            // Stopping at i + 1 < length keeps every value paired with its key; a repeated key
            // keeps its last value because put overwrites.
            for (int i = 0; i + 1 < array.length; i += 2) {
                String key = array[i];
                String val = array[i + 1];
                json.put(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a put failure nothing is sent, not even the pairs already added.
            return;
        }

        AppLog.onEventV3("game_addiction", json);
    }
}
