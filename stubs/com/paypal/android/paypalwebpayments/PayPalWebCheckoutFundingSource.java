package com.paypal.android.paypalwebpayments;

/**
 * Stand-in for the PayPal SDK's PayPalWebCheckoutFundingSource (stubs/): how the buyer pays on the
 * checkout page; only PayPal itself.
 */
public enum PayPalWebCheckoutFundingSource {
    PAYPAL
}
