package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the ByteDance AppLog SDK's AppLog (stubs/): init keeps the InitConfig, and
 * onEventV3 writes each event (app id, channel, name, params JSON) to the Android log under the
 * tag "AppLog". Events before init are dropped. getInstance is the one AppLog instance, handed to
 * BDConvert.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static final AppLog instance = new AppLog();

    private static boolean encryptAndCompress;
    private static InitConfig config;

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static AppLog getInstance() {
        return instance;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
    }

    public static void onEventV3(String event, JSONObject params) {
        InitConfig current = config;
        if (current == null) {
            return;
        }
        Log.i(TAG, "onEventV3 appId=" + current.appId + " channel=" + current.channel + " event="
                + event + " params=" + params);
    }
}
