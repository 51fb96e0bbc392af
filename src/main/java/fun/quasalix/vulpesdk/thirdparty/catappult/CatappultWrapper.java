/*
 * Static entry points that forward outside calls to the shared CatappultImpl through
 * AndroidSdk.run; Login, Exit and PayInAmountOfMoney only log. Every forwarding call depends on
 * onApplicationCreate having set the instance first.
 */
package fun.quasalix.vulpesdk.thirdparty.catappult;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkLog;

public class CatappultWrapper {

    private static final String TAG = "CatappultWrapper";

    public static void Init() {
        SdkLog.d(TAG, "Init");
        AndroidSdk.run(() -> {
            // Passes true so that setup success or failure is reported, unlike the silent init run
            // at application create.
            CatappultImpl.GetInstance().init(true);
        });
    }

    public static void Login() {
        SdkLog.d(TAG, "Login");
    }

    public static void Exit() {
        SdkLog.d(TAG, "Exit");
    }

    public static void Pay(final String pricePoint, final String prePayId, final String skuId) {
        SdkLog.d(TAG, "Pay");
        AndroidSdk.run(() -> {
            CatappultImpl.GetInstance().pay(pricePoint, prePayId, skuId);
        });
    }

    public static void PayInAmountOfMoney(String amountByYuan, int coinRate, String prePayId) {
        SdkLog.d(TAG, "PayInAmountOfMoney");
    }

    public static void ConsumePurchase(final String orderId) {
        SdkLog.d(TAG, "ConsumePurchase");
        AndroidSdk.run(() -> {
            CatappultImpl.GetInstance().consume(orderId);
        });
    }


    public static void QueryPurchase() {
        SdkLog.d("CatappultImpl QueryPurchase");
        AndroidSdk.run(() -> {
            CatappultImpl.GetInstance().query();
        });
    }

    public static void QueryProductInfo(String productId) {
        SdkLog.d("CatappultImpl QueryProductInfo " + productId);
        // The product list is separated by "|": "a|b" gives ["a","b"], and an empty string gives a
        // single empty SKU.
        String[] skuIds = productId.split("\\|");
        AndroidSdk.run(() -> {
            CatappultImpl.GetInstance().querySkus(skuIds);
        });
    }

    public static void OnGoToMarket() {
        SdkLog.d("CatappultImpl OnGoToMarket ");
        AndroidSdk.run(() -> CatappultImpl.GetInstance().deepLinkUpdate());
    }
}
