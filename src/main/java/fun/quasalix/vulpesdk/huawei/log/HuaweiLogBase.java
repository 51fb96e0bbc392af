/*
 * No-op base for the Huawei log hooks; HuaweiLogWrapper calls these on whatever implementation it
 * loads.
 */
package fun.quasalix.vulpesdk.huawei.log;

public class HuaweiLogBase {
    public void init()
    {
    }

    public void onEventRegister(String method) {
    }

    public void onEventLogin(String method) {
    }

    public void onEventUpgradeLevel(int level) {
    }

    public void onEventNetLag(int ping) {
    }

    public void onExit() {
    }
}
