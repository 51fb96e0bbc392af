/*
 * Sets up Bugly crash reporting once, reading the app id from resources and tagging reports with
 * this device's id. Exceptions posted before Setup has completed are silently dropped.
 */
package fun.quasalix.vulpesdk.bugly;

import com.tencent.bugly.crashreport.CrashReport;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.device.Device;

public class BuglySDK {

    // Bugly全局配置
    private static String AppId = "";
    private static boolean Inited = false;
    /**
     * Category code passed as the first argument of every postException call made here.
     */
    private static final int U3DException = 4;

    public static void Setup() {
        if (Inited) return;
        AppId = SdkEnv.getContext().getString(R.string.bugly_app_id);
        CrashReport.initCrashReport(SdkEnv.getContext(), AppId, false);
        CrashReport.setDeviceId(SdkEnv.getContext(), Device.getUdid());
        // Set only after both CrashReport calls return, so if either throws, a later Setup call
        // tries again.
        Inited = true;
    }

    public static void PostException(String type, String errorMsg, String stack) {
        if (!Inited) return;
        CrashReport.postException(U3DException, type, errorMsg, stack, null);
    }
}
