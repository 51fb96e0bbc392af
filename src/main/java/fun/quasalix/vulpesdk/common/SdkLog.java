/*
 * Central logging helper: every message goes to Log.e under one fixed tag, with the caller's tag
 * bracketed into the text. The d variants write the same way, but only while the static debug
 * switch is on, which setDebug can change at any time.
 */
package fun.quasalix.vulpesdk.common;

import android.util.Log;

/**
 * 项目中的Log 都需要使用该类 不能使用系统自带的
**/
public class SdkLog {

    // 全局debug开关
    private static boolean  DEBUG_LOG = true;
    private static final String LOG_TAG  			= "VSdkLog";

    public static boolean isDebug(){
        return DEBUG_LOG;
    }

    public static void setDebug(boolean isDebug){
        DEBUG_LOG = isDebug;
    }

    /**
     * Debug模式才打印错误日志, 查找问题
     * */
    public static void d(String msg) {
        // Debug output is written at error level through e, so it appears under the same tag and
        // priority as real errors.
        if (DEBUG_LOG) {
            SdkLog.e(msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG_LOG) {
            SdkLog.e(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(LOG_TAG, "[" + tag + "]" + msg);
    }
}
