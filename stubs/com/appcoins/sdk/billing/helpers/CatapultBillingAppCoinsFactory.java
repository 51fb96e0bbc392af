package com.appcoins.sdk.billing.helpers;

import android.content.Context;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;

/**
 * Stand-in for the AppCoins billing SDK's CatapultBillingAppCoinsFactory (stubs/): builds the
 * billing client, backed by the stand-in wallet (StandInWallet), and sets WalletUtils.context.
 */
public class CatapultBillingAppCoinsFactory {
    public static AppcoinsBillingClient BuildAppcoinsBilling(Context context, String publicKey,
                                                             PurchasesUpdatedListener listener) {
        WalletUtils.context = context;
        return new StandInWallet(context, publicKey, listener);
    }
}
