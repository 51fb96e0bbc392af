package com.appcoins.sdk.billing.listeners;

/**
 * Stand-in for the AppCoins billing SDK's AppCoinsBillingStateListener (stubs/): told, posted to
 * the main looper, the result code of AppcoinsBillingClient.startConnection.
 */
public interface AppCoinsBillingStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
