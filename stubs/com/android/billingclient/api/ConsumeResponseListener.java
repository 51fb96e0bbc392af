package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's ConsumeResponseListener (stubs/): receives the answer of
 * BillingClient.consumeAsync and the token it was asked about, posted to the main looper.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
