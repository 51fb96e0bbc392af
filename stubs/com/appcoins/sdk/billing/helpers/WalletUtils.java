package com.appcoins.sdk.billing.helpers;

import android.content.Context;

/**
 * Stand-in for the AppCoins billing SDK's WalletUtils (stubs/): holds the Context given to
 * CatapultBillingAppCoinsFactory.BuildAppcoinsBilling, and the wallet's test-only paid switch.
 */
public class WalletUtils {
    public static Context context;

    /**
     * Test-only: when true, the wallet's purchase flow answers paid (OK with the purchase, which
     * the wallet then owns). False by default: nobody pays.
     */
    public static boolean testPurchasesPaid = false;
}
