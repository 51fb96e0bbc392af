package com.appcoins.sdk.billing;

import java.util.List;

/**
 * Stand-in for the AppCoins billing SDK's PurchasesResult (stubs/): the answer of
 * AppcoinsBillingClient.queryPurchases, a response code and the purchases the wallet owns.
 */
public class PurchasesResult {
    private final List<Purchase> purchases;
    private final int responseCode;

    public PurchasesResult(List<Purchase> purchases, int responseCode) {
        this.purchases = purchases;
        this.responseCode = responseCode;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
