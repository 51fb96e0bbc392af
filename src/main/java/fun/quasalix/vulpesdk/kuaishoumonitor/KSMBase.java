/*
 * No-op base for the Kuaishou monitor hooks; KuaiShouMonitorWrapper forwards each call to
 * whichever subclass it loads, and any hook left unoverridden does nothing.
 */
package fun.quasalix.vulpesdk.kuaishoumonitor;

public class KSMBase {
    public void init() {
    }

    public void onEventAppActive() {
    }

    public void onEventRegister() {
    }

    public void onEventLevelUp(int level) {
    }

    public void onEventPurchase(double currency) {
    }


    public void onEventOrder(double currency) {
    }


    public void onEventPurchaseStart(double currency) {
    }

    public void onEventAdShow() {
    }

    public void onEventCustom(String eventName) {
    }

    public void onEventAppPause() {
    }

    public void onEventAppResume() {
    }
}
