/*
 * Declares empty hooks for tracking events: register, login, order, purchase start and finish,
 * custom label, ad show and click, app and page duration, and exit. TrackingIOLogWrapper casts a
 * class loaded by name to this type and forwards events here, so any behavior comes only from
 * overrides.
 */
package fun.quasalix.vulpesdk.trackingio.log;

public class TIOBase {
	public void init() {

	}

	public void onEventRegister(String registerMethod) {

	}

	public void onEventLogin(String loginMethod) {

	}

	public void onEventPurchase(String currency, String orderId, String productName, float orderPrice) {

	}

	public void onEventPurchaseStart(String currency, String orderId, String product, float orderPrice) {

	}

	public void onEventOrder(String orderId, String productId, float price) {

	}

	public void onEventCustom(String customLabel) {

	}

	public void onEventAdShow(String adId, String unitName, String adUnit) {
	}

	public void onEventAdClick(String adId, String unitName) {
	}

	public void onEventTrackAppDuration(long second) {
	}

	public void onEventTrackPageDuration(String page, long second) {
	}

	public void onExit() {
	}
}
