package com.paypal.android.paypalwebpayments;

/**
 * Stand-in for the PayPal SDK's PayPalPresentAuthChallengeResult (stubs/): the answer of
 * PayPalWebCheckoutClient.start, Success (the checkout page was opened, at the URL it names) or
 * Failure (with the reason).
 */
public abstract class PayPalPresentAuthChallengeResult {
    private PayPalPresentAuthChallengeResult() {
    }

    public static final class Success extends PayPalPresentAuthChallengeResult {
        private final String checkoutUrl;

        Success(String checkoutUrl) {
            this.checkoutUrl = checkoutUrl;
        }

        @Override
        public String toString() {
            return "Success(checkoutUrl=" + checkoutUrl + ")";
        }
    }

    public static final class Failure extends PayPalPresentAuthChallengeResult {
        private final String error;

        Failure(String error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "Failure(error=" + error + ")";
        }
    }
}
