package com.appcoins.sdk.billing.types;

/**
 * Stand-in for the AppCoins billing SDK's SkuType (stubs/): the item type; toString() gives the
 * name, "inapp", which is also the type column of the store catalogue.
 */
public enum SkuType {
    inapp
}
