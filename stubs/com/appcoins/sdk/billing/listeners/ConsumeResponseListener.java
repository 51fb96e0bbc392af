package com.appcoins.sdk.billing.listeners;

/**
 * Stand-in for the AppCoins billing SDK's ConsumeResponseListener (stubs/): receives the answer
 * of AppcoinsBillingClient.consumeAsync, posted to the main looper: the code and the consumed
 * purchase's original JSON, or the unknown token.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseData);
}
