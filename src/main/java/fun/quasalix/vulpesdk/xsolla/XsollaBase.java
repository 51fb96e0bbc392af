/*
 * Default Xsolla payment operations that do nothing; XsollaWrapper loads a subclass by name and
 * forwards initialization, payment, product queries, consumption and activity results here.
 */
package fun.quasalix.vulpesdk.xsolla;

import android.content.Intent;

public class XsollaBase {
    public void init(boolean bSandbox) {
    }

    public void initPayment(String token) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void queryProductInfo() {
    }

    public void pay(String itemSku,String currencySku,String price) {
    }

    public void consumeInventory(String sSKU) {
    }
    public void consumeInventories() {
    }
}
