package com.appcoins.sdk.billing;

/**
 * Stand-in for the AppCoins billing SDK's BillingFlowParams (stubs/): what
 * AppcoinsBillingClient.launchBillingFlow sells (sku and type) and the developer payload the sold
 * purchase carries. The order reference and origin are taken and not used.
 */
public class BillingFlowParams {
    private final String sku;
    private final String skuType;
    private final String developerPayload;

    public BillingFlowParams(String sku, String skuType, String orderReference, String developerPayload, String origin) {
        this.sku = sku;
        this.skuType = skuType;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
