/*
 * Static entry point for Kuaishou monitor events. Init checks the SDK_KSMONITOR support flag, then
 * loads KuaiShouMonitorImpl by name and runs its init. A class that cannot be found or created is
 * only logged and leaves ksmBase null. Each event method forwards only when support was reported
 * and an instance exists. Calls made before Init, or after a failed load, are dropped without
 * logging. The currency arguments are passed through unchanged as doubles.
 */
package fun.quasalix.vulpesdk.kuaishoumonitor;

import android.util.Log;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class KuaiShouMonitorWrapper {
    private static boolean supported = false;
    private final static String TAG = "KuaiShouMonitorWrapper";

    public static void Init()
    {
        // Stored before the load is attempted, so it can be true while ksmBase is null; that is
        // why each event method also tests ksmBase.
        supported = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_KSMONITOR");
        if(!supported) {
            SdkLog.d(TAG, "init KuaiShouMonitor failed. Sdk is not supported.");
            return;
        }
        try {
            // Loaded by name, so a build lacking KuaiShouMonitorImpl reaches the
            // ClassNotFoundException handler below and keeps running with event calls dropped.
            ksmBase = (KSMBase) Class
                    .forName("fun.quasalix.vulpesdk.kuaishoumonitor.KuaiShouMonitorImpl")
                    .newInstance();
            ksmBase.init();

        } catch (ClassNotFoundException e) {
            Log.d(TAG, "Instance KuaiShouMonitorImpl Error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Instance KuaiShouMonitorImpl Error: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.d(TAG, "Instance KuaiShouMonitorImpl Error: " + e.getMessage());
        }
    }

    public static void OnEventAppActive() {
        if (supported && ksmBase != null) {
            ksmBase.onEventAppActive();
        }
    }

    public static void OnEventRegister() {
        if (supported && ksmBase != null) {
            ksmBase.onEventRegister();
        }
    }

    public static void OnEventLevelUp(int level) {
        if (supported && ksmBase != null) {
            ksmBase.onEventLevelUp(level);
        }
    }

    public static void OnEventPurchase(double currency) {
        if (supported && ksmBase != null) {
            ksmBase.onEventPurchase(currency);
        }
    }

    public static void OnEventOrder(double currency) {
        if (supported && ksmBase != null) {
            ksmBase.onEventOrder(currency);
        }
    }
    public static void OnEventPurchaseStart(double currency) {
        if (supported && ksmBase != null) {
            ksmBase.onEventPurchaseStart(currency);
        }
    }

    public static void OnEventAdShow() {
        if (supported && ksmBase != null) {
            ksmBase.onEventAdShow();
        }
    }
    public static void OnEventCustom(String eventName) {
        if (supported && ksmBase != null) {
            ksmBase.onEventCustom(eventName);
        }
    }

    public static void OnEventAppPause() {
        if (supported && ksmBase != null) {
            ksmBase.onEventAppPause();
        }
    }

    public static void OnEventAppResume() {
        if (supported && ksmBase != null) {
            ksmBase.onEventAppResume();
        }
    }

    /**
     * Its null initializer runs at class initialization, before Init can execute, so the late
     * declaration does not reset the loaded instance.
     */
    private static KSMBase ksmBase = null;
}
