package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (stubs/): receives the outcome of
 * the purchase flow started by BillingClient.launchBillingFlow, posted to the main looper. The
 * list is null unless the code is OK.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
