package com.paypal.android.paypalwebpayments;

/**
 * Stand-in for the PayPal SDK's PayPalWebCheckoutFinishStartResult (stubs/): the outcome of the
 * checkout read by PayPalWebCheckoutClient.finishStart, Canceled (nobody pays) for the order it
 * names, or NoResult when the intent is not the checkout's return.
 */
public abstract class PayPalWebCheckoutFinishStartResult {
    private PayPalWebCheckoutFinishStartResult() {
    }

    public static final class Canceled extends PayPalWebCheckoutFinishStartResult {
        private final String orderId;

        Canceled(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public String toString() {
            return "Canceled(orderId=" + orderId + ")";
        }
    }

    public static final class NoResult extends PayPalWebCheckoutFinishStartResult {
        NoResult() {
        }

        @Override
        public String toString() {
            return "NoResult";
        }
    }
}
