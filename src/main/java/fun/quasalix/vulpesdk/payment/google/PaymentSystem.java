/*
 * Wraps one static Google Play BillingClient. init builds the client with a purchase-update
 * listener and starts connecting. Every other call first goes through keepConnecting, which
 * reports ready only once the state listener has set the connected flag. Requests are sent
 * asynchronously, and their results reach the PaymentSystemListener given to init, either as
 * success callbacks or as onPaymentSystemError with the response code and a context string. The
 * boolean each public method returns says only whether a request was sent, not whether it
 * succeeded, and without init every call returns false.
 */
package fun.quasalix.vulpesdk.payment.google;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class PaymentSystem {
    /**
     * The activity passed to init. launchBillingFlow needs it to show the purchase screen.
     */
    private static Activity _activity;

    private static BillingClient _billingClient;
    private static BillingClientStateListener _stateListener;
    private static PaymentSystemListener _listener;

    /**
     * Written only by the state listener callbacks: true after a successful setup, false after a
     * disconnect.
     */
    private static boolean _isConnected;
    private static final String TAG = "PaymentSystem";

    public static boolean init(Activity activity, PaymentSystemListener listener)
    {
        if (activity == null) {
            SdkLog.d(TAG, "param activity is null.");
            return false;
        }

        _activity = activity;
        _listener = listener;

        // Receives the outcome of every billing flow. An OK result fans out per purchase:
        // PURCHASED goes to onPaySuccess, PENDING goes to onPurchasePending, and any other state
        // is dropped silently. A null list under OK falls through to the generic error branch with
        // code OK.
        PurchasesUpdatedListener purchasesUpdatedListener = (BillingResult billingResult, List<Purchase> list) -> {
            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED) {
                        _listener.onPaySuccess(purchase);
                    }
                    else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        _listener.onPurchasePending(purchase);
                    }
                }
            }
            else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                _listener.onUserCanceled();
            }
            else {
                _listener.onPaymentSystemError(responseCode, "PurchasesUpdated");
            }
        };

        _billingClient = BillingClient
                .newBuilder(_activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // The state listener must exist before keepConnecting passes it to startConnection.
        initListeners();

        // Starts the first connection attempt. Its result arrives later, so init returns true
        // before the client is ready.
        keepConnecting();

        return true;
    }

    /**
     * Looks up the single productId, then launches the purchase screen from the details callback.
     * For INAPP each product is added as it is. For SUBS the first subscription offer's token is
     * attached, so a product with several offers is bought with its first one. Other productType
     * values add no entry. Returns false only when the lookup could not be sent.
     */
    public static boolean pay(String account, String profile, String productId, String productType) {

        boolean suc = querySkuDetailsAsync(productType, (BillingResult billingResult, List<ProductDetails>  productDetailsList)->{
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList.size() > 0) {
                ArrayList<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                for(ProductDetails productDetails : productDetailsList) {
                    if(productType.equals(BillingClient.ProductType.INAPP)) {
                        productDetailsParamsList.add(ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                    }
                    else if(productType.equals(BillingClient.ProductType.SUBS)) {
                        String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                        productDetailsParamsList.add(ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build());
                    }
                }

                // The account and profile strings are attached to the flow, so they come back with
                // the resulting purchase.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(account)
                        .setObfuscatedProfileId(profile)
                        .build();

                BillingResult result = _billingClient.launchBillingFlow(_activity, flowParams);

                // A failed launch is reported here. An accepted launch reports its outcome later
                // through the purchase-update listener built in init.
                if(result.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    _listener.onPaymentSystemError(result.getResponseCode(), "LaunchBillingFlowInPay:" + account + ":" + profile + ":" + productId + ":" + productType);
                }
            }
            else{
                // An OK response with an empty details list, for example for an unknown product
                // id, is also reported as an error.
                _listener.onPaymentSystemError(billingResult.getResponseCode(), "SkuDetailsResponseInPay:" + account + ":" + profile+ ":" + productId+ ":" + productType);
            }
        }, productId);

        if(suc == false)
        {
            SdkLog.d(TAG, "connect error, pay failed:"+account+","+profile+","+productId+","+productType);
            return false;
        }
        return true;
    }

    /**
     * Asks for the purchases the store currently holds for productType and passes the list to
     * onQuerySuccess. When not connected it returns false without querying, and the call only
     * triggers a connection attempt.
     */
    public static boolean query(String productType) {

        boolean suc = keepConnecting();
        if (suc) {
            QueryPurchasesParams param = QueryPurchasesParams.newBuilder().setProductType(productType).build();
            _billingClient.queryPurchasesAsync(param, (BillingResult billingResult, List<Purchase> list) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    _listener.onQuerySuccess(productType, list);
                }
                else {
                    _listener.onPaymentSystemError(billingResult.getResponseCode(), "QueryPurchases:" + productType);
                }
            });

            return true;
        }

        SdkLog.d(TAG, "connect error, query failed:"+productType);
        return false;
    }

    /**
     * Follows the same flow as query but for purchase history records. A null list under OK is
     * reported as an error rather than passed on.
     */
    public static boolean queryHistory(String productType) {
        boolean suc = keepConnecting();
        if (suc) {

            QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build();

            _billingClient.queryPurchaseHistoryAsync(params, (BillingResult billingResult, List<PurchaseHistoryRecord> list) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
                    _listener.onQueryHistorySuccess(productType, list);
                else
                    _listener.onPaymentSystemError(billingResult.getResponseCode(), "QueryPurchasesHistory:" + productType);
            });

            return true;
        }

        SdkLog.d(TAG, "connect error, query history failed:"+productType);
        return false;
    }

    /**
     * Fetches product details for all productIds in one request. The raw list, which may be empty,
     * goes to onQuerySkuSuccess.
     */
    public static boolean querySkus(String productType, String[] productIds) {
        boolean suc = querySkuDetailsAsync(productType, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                _listener.onQuerySkuSuccess(productType, productDetailsList);
            }
            else {
                _listener.onPaymentSystemError(billingResult.getResponseCode(), "QuerySkus:" + productType);
            }
        }, productIds);

        return suc;
    }

    /**
     * Consumes a purchase. Returns false when not connected, when the purchase is pending, or when
     * it is already acknowledged. In those cases no callback is made, so the false result is the
     * only signal.
     */
    public static boolean consume(Purchase purchase) {

        boolean suc = keepConnecting();

        if (suc) {
            // Pending or already acknowledged purchases are not consumed
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                return false;
            }

            if (purchase.isAcknowledged()) {
                return false;
            }

            _billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (billingResult, purchaseToken) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    _listener.onConsumeSuccess(purchase);
                }
                else {
                    _listener.onPaymentSystemError(billingResult.getResponseCode(), "Consume:" + purchase.getOriginalJson() + ":" +
                            purchase.getSignature() + ":" +
                            purchase.getPurchaseToken());
                }
            });

            return true;
        }

        SdkLog.d(TAG, "connect error, consume failed:"+purchase.getPurchaseToken());
        return false;
    }

    public static boolean acknowledge(Purchase purchase) {

        boolean suc = keepConnecting();

        if (suc) {
            // Only a purchased, not yet acknowledged purchase is sent. Otherwise nothing is sent
            // but the method still returns true, so no callback follows.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                    !purchase.isAcknowledged()) {

                _billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        _listener.onAcknowledgeSuccess(purchase);
                    }
                    else {
                        _listener.onPaymentSystemError(billingResult.getResponseCode(), "Acknowledge:" + purchase.getOriginalJson() + ":" +
                                purchase.getSignature() + ":" +
                                purchase.getPurchaseToken());
                    }
                });
            }

            return true;
        }

        SdkLog.d(TAG, "connect error, acknowledge failed:"+purchase.getPurchaseToken());
        return false;
    }

    /**
     * Returns true only when a client exists and the connected flag is set. If the client exists
     * but is not connected, it starts a connection and returns false, so the current request is
     * dropped. For example, a pay right after init returns false and must be called again after
     * onBillingSetupFinished reports OK.
     */
    private static boolean keepConnecting() {

        if (_billingClient == null) {
            SdkLog.d(TAG, "billingClient is null.");
            return false;
        }

        if (!_isConnected) {
            SdkLog.d(TAG, "billingClient start connect.");
            _billingClient.startConnection(_stateListener);
            return false;
        }

        return true;
    }

    private static void initListeners() {
        _stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup result leaves the flag false, so the next request starts another
                // connection.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    _isConnected = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                _isConnected = false;
            }
        };
    }

    /**
     * Builds one product entry per id, all of the same productType, and sends them in one details
     * query. The result goes straight to the supplied listener.
     */
    private static boolean querySkuDetailsAsync(String productType, ProductDetailsResponseListener listener, String... skus) {
        boolean suc = keepConnecting();
        if (suc) {

            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String sku : skus) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
            }

            QueryProductDetailsParams productsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            _billingClient.queryProductDetailsAsync(productsParams, listener);
            return true;
        }

        SdkLog.d(TAG, "query sku detail failed.");
        return false;
    }
}
