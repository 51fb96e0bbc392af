package com.appcoins.sdk.billing;

/**
 * Stand-in for the AppCoins billing SDK's SkuDetails (stubs/): one item of the store catalogue
 * (stubs/store_catalog.csv): sku, formatted price, price in micros and currency code.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku='" + sku + "', price='" + price + "', priceAmountMicros=" + priceAmountMicros
                + ", priceCurrencyCode='" + priceCurrencyCode + "'}";
    }
}
