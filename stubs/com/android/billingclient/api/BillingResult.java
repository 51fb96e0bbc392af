package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingResult (stubs/): the response code of one billing
 * request (BillingClient.BillingResponseCode).
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
