package com.paypal.android.paypalwebpayments;

/**
 * Stand-in for the PayPal SDK's callback of PayPalWebCheckoutClient.start (stubs/): told, posted
 * to the main looper, whether the checkout page was opened.
 */
public interface PayPalWebStartCallback {
    void onPayPalWebStartResult(PayPalPresentAuthChallengeResult result);
}
