package com.paypal.android.corepayments;

/**
 * Stand-in for the PayPal SDK's Environment (stubs/): which PayPal site the checkout opens,
 * the sandbox (www.sandbox.paypal.com) or the live one (www.paypal.com).
 */
public enum Environment {
    SANDBOX,
    LIVE
}
