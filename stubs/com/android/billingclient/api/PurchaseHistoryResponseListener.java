package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's PurchaseHistoryResponseListener (stubs/): receives the sales
 * listed by BillingClient.queryPurchaseHistoryAsync, posted to the main looper.
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
