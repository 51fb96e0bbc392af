package com.appcoins.sdk.billing;

/**
 * Stand-in for the AppCoins billing SDK's Purchase (stubs/): a purchase the wallet owns, with its
 * original JSON, token, sku, developer payload and state (0: purchased).
 */
public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;
    private final int purchaseState;
    private final String originalJson;

    public Purchase(String sku, String token, String developerPayload, int purchaseState, String originalJson) {
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
