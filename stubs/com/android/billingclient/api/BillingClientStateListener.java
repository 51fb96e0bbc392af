package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingClientStateListener (stubs/): told, posted to the
 * main looper, that BillingClient.startConnection finished setting up.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
