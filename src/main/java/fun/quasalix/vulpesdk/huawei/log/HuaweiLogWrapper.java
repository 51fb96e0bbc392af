/*
 * Static entry point for Huawei logging events. Init loads HuaweiLogImpl by name, runs its init,
 * and only then marks the wrapper supported. A failed load leaves supported false, with the error
 * only logged. Supported and each event method test the same pair of conditions, so callers can
 * check Supported before sending.
 */
package fun.quasalix.vulpesdk.huawei.log;

import android.util.Log;

public class HuaweiLogWrapper {
    private static String TAG = "HuaweiLogWrapper";
    private static boolean supported = false;
    private static HuaweiLogBase huaweiLogBase = null;
    public static void Init() {
        try {
            huaweiLogBase = (HuaweiLogBase) Class
                    .forName("fun.quasalix.vulpesdk.huawei.log.HuaweiLogImpl")
                    .newInstance();
            huaweiLogBase.init();
            // Set after init returns, so supported is true only once an instance exists and its
            // init has completed.
            supported = true;
            Log.d(TAG, "Init HuaweiLogWrapper");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "Instance HuaweiLogImpl Error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Instance HuaweiLogImpl Error: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.d(TAG, "Instance HuaweiLogImpl Error: " + e.getMessage());
        }
    }

    static public boolean Supported() {
        // huaweiLogBase is assigned before init runs, so a non-null instance alone does not show
        // that init finished; the flag covers that.
        return supported && huaweiLogBase != null;
    }

    public static void OnEventRegister(String method)
    {
        if (supported && huaweiLogBase != null) {
            huaweiLogBase.onEventRegister(method);
        }
    }

    public static void OnEventLogin(String method)
    {
        if (supported && huaweiLogBase != null) {
            huaweiLogBase.onEventLogin(method);
        }
    }

    public static void OnEventUpgradeLevel(int level)
    {
        if (supported && huaweiLogBase != null) {
            huaweiLogBase.onEventUpgradeLevel(level);
        }
    }

    public static void OnEventNetLag(int ping)
    {
        if (supported && huaweiLogBase != null) {
            huaweiLogBase.onEventNetLag(ping);
        }
    }

    public static void OnExit()
    {
        if (supported && huaweiLogBase != null) {
            huaweiLogBase.onExit();
        }
    }
}
