package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's PurchasesResponseListener (stubs/): receives the owned
 * purchases listed by BillingClient.queryPurchasesAsync, posted to the main looper.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
