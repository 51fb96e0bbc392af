package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (stubs/): receives the
 * answer of BillingClient.acknowledgePurchase, posted to the main looper.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
