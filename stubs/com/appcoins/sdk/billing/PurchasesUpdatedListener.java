package com.appcoins.sdk.billing;

import java.util.List;

/**
 * Stand-in for the AppCoins billing SDK's PurchasesUpdatedListener (stubs/): receives the outcome
 * of the purchase flow, a response code and a list of purchases that is never null (empty unless
 * the code is OK), posted to the main looper.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
