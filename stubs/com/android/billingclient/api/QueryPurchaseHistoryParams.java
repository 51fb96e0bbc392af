package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's QueryPurchaseHistoryParams (stubs/): the product type whose
 * sales BillingClient.queryPurchaseHistoryAsync lists.
 */
public class QueryPurchaseHistoryParams {
    final String productType;

    private QueryPurchaseHistoryParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams(productType);
        }
    }
}
