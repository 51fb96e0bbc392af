package com.appcoins.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;

/**
 * Stand-in for the AppCoins billing SDK's AppcoinsBillingClient (stubs/): the billing client of
 * the AppCoins wallet, built by helpers.CatapultBillingAppCoinsFactory (see its stand-in wallet
 * for what each call answers).
 */
public interface AppcoinsBillingClient {
    void startConnection(AppCoinsBillingStateListener listener);

    boolean isReady();

    boolean isAppUpdateAvailable();

    void launchAppUpdateDialog(Context context);

    void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    int launchBillingFlow(Activity activity, BillingFlowParams params);

    PurchasesResult queryPurchases(String skuType);

    void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
