package fun.quasalix.vulpesdk.common;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the device runs. MIUI sets the system property
 * "ro.miui.ui.version.name"; other systems report "sys_other".
 */
public class BrandUtils {
    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_OTHER = "sys_other";

    public static class SystemInfo {
        private final String os;

        SystemInfo(String os) {
            this.os = os;
        }

        public String getOs() {
            return os;
        }
    }

    public static SystemInfo getSystemInfo() {
        String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
        return new SystemInfo(Utils.IsNullOrEmpty(miuiVersion) ? SYS_OTHER : SYS_MIUI);
    }

    /**
     * android.os.SystemProperties is hidden from apps, so it is reached by reflection. Returns ""
     * when the property is unset or cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            SdkLog.d("BrandUtils", "getSystemProperty " + key + " failed: " + e.getMessage());
            return "";
        }
    }
}
