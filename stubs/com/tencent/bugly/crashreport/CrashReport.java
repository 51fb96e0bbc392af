package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Bugly SDK's CrashReport (stubs/): keeps the app id, debug switch and device
 * id, and writes each posted exception (app id, device id, category, name, message, first stack
 * line, and the extras when given) to the Android log under the tag "CrashReport". Exceptions posted before
 * initCrashReport are dropped.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    private static boolean initialized;
    private static String appId;
    private static boolean debug;
    private static String deviceId;

    public static void initCrashReport(Context context, String crashReportAppId, boolean isDebug) {
        appId = crashReportAppId;
        debug = isDebug;
        initialized = true;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void postException(int category, String errorType, String errorMsg, String stack,
                                     Map<String, String> extraInfo) {
        if (!initialized) {
            return;
        }
        String firstLine = "";
        if (stack != null) {
            int end = stack.indexOf('\n');
            firstLine = (end >= 0 ? stack.substring(0, end) : stack).trim();
        }
        Log.i(TAG, "postException appId=" + appId + " deviceId=" + deviceId + " category=" + category
                + " name=" + errorType + " message=" + errorMsg + " stack=" + firstLine
                + (extraInfo != null ? " extras=" + extraInfo : ""));
    }
}
