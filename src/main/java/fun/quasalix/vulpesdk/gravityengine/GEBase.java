/*
 * No-op base for the GravityEngine event hooks; GravityEngineWrapper calls these, and
 * GravityEngineImpl overrides each one to forward to the SDK.
 */
package fun.quasalix.vulpesdk.gravityengine;

public class GEBase {
    public void init()
    {
    }

    public void onEventRegister() {
    }

    public void onEventPurchase(int payAmount, String payOrderId, String payCurrency, String productName, String productId) {
    }

    public void onEventAdShow(String pmtName, String position, String adType, String network, String creativity, float price) {
    }
}
