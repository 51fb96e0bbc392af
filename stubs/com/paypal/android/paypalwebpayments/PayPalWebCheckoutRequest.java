package com.paypal.android.paypalwebpayments;

/**
 * Stand-in for the PayPal SDK's PayPalWebCheckoutRequest (stubs/): the id of the order (made by
 * the merchant's server) that the checkout page asks the buyer to approve, and the funding source.
 */
public class PayPalWebCheckoutRequest {
    final String orderId;
    final PayPalWebCheckoutFundingSource fundingSource;

    public PayPalWebCheckoutRequest(String orderId, PayPalWebCheckoutFundingSource fundingSource) {
        this.orderId = orderId;
        this.fundingSource = fundingSource;
    }
}
