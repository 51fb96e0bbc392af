package com.appcoins.sdk.billing.listeners;

import com.appcoins.sdk.billing.SkuDetails;

import java.util.List;

/**
 * Stand-in for the AppCoins billing SDK's SkuDetailsResponseListener (stubs/): receives the
 * catalogue items found by AppcoinsBillingClient.querySkuDetailsAsync, posted to the main looper.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
