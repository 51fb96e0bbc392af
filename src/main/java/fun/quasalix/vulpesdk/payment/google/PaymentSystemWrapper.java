/*
 * Entry points that validate string arguments, then hand each billing request to AndroidSdk.run,
 * which invokes the matching PaymentSystem call. When that call reports it could not send the
 * request, for example because the client is not connected, the wrapper emits onPaymentSystemError
 * with its own negative code from -101 to -112. These codes tell local failures apart from store
 * response codes. Results of requests that were sent come back later through the same
 * PaymentSystemListener, and init must run first so PaymentSystem has a client.
 */
package fun.quasalix.vulpesdk.payment.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import org.json.JSONException;

public class PaymentSystemWrapper {
    private static final String TAG = "PaymentSystemWrapper";
    /**
     * Created at class load, so wrapper error reports do not hit null before init. init replaces
     * it with the instance it passes to PaymentSystem.
     */
    private static PaymentSystemListener _listener = new PaymentSystemListener();

    public static void init() {

        _listener = new PaymentSystemListener();
        AndroidSdk.run(() -> {
            // OnPaymentSystemValid only means the client was built and a connection was started,
            // not that setup finished.
            if(PaymentSystem.init(SdkEnv.gameActivity(), _listener)) {
               SdkLog.d(TAG, "init payment system success.");
                if(_listener != null) {
                    _listener.onPaymentSystemValid();
                }
                else {
                   SdkLog.e(TAG, "init payment system failed. paymentResultListener no call");
                }
            }
            else {
               SdkLog.e(TAG, "init payment system failed.");
            }
        });
    }

    public static void payInApp(String accountId, String profileId, String productId) {

        // Invalid arguments are only logged, and no error message reaches the listener.
        if (Utils.IsNullOrEmpty(accountId) || Utils.IsNullOrEmpty(profileId) || Utils.IsNullOrEmpty(productId)) {
           SdkLog.e("payInApp", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                boolean ret = PaymentSystem.pay(accountId, profileId, productId, BillingClient.ProductType.INAPP);
                if(ret == false) {
                    // -101 means the product lookup was not sent. A failure after that arrives
                    // later from PaymentSystem with a store code.
                    _listener.onPaymentSystemError(-101, "payInApp");
                }
            });
        }

    }

    public static void paySubs(String accountId, String profileId, String productId) {

        if (Utils.IsNullOrEmpty(accountId) || Utils.IsNullOrEmpty(profileId) || Utils.IsNullOrEmpty(productId)) {
           SdkLog.e("paySubs", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                boolean ret = PaymentSystem.pay(accountId, profileId, productId, BillingClient.ProductType.SUBS);
                if(ret == false) {
                    _listener.onPaymentSystemError(-102, "paySubs");
                }
            });
        }
    }

    public static void queryInApp() {

        // A query that is not connected reports -103 for INAPP here and -104 for SUBS below.
        // History queries use -105 and -106 the same way.
        AndroidSdk.run(() -> {
            boolean ret = PaymentSystem.query(BillingClient.ProductType.INAPP);
            if(ret == false) {
                _listener.onPaymentSystemError(-103, "queryInApp");
            }
        });
    }

    public static void querySubs() {

        AndroidSdk.run(() -> {
            boolean ret = PaymentSystem.query(BillingClient.ProductType.SUBS);
            if(ret == false) {
                _listener.onPaymentSystemError(-104, "querySubs");
            }
        });
    }

    public static void queryInAppHistory() {

        AndroidSdk.run(() -> {
            boolean ret = PaymentSystem.queryHistory(BillingClient.ProductType.INAPP);
            if (ret == false) {
                _listener.onPaymentSystemError(-105, "queryInAppHistory");
            }
        });
    }

    public static void querySubsHistory() {

        AndroidSdk.run(() -> {
            boolean ret = PaymentSystem.queryHistory(BillingClient.ProductType.SUBS);
            if(ret == false) {
                _listener.onPaymentSystemError(-106, "querySubsHistory");
            }
        });
    }

    public static void queryInAppSku(String skuId) {

        if (Utils.IsNullOrEmpty(skuId)) {
           SdkLog.e("queryInAppSku", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                // Wraps the single id in an array, so it takes the same path as the multi-id
                // query.
                boolean ret = PaymentSystem.querySkus(BillingClient.ProductType.INAPP, new String[]{skuId});
                if (ret == false) {
                    _listener.onPaymentSystemError(-107, "queryInAppSku");
                }
            });
        }
    }

    public static void queryInAppSkus(String[] skuIds) {

        // Only a null array is rejected. An empty array or empty ids are passed through unchanged.
        if (skuIds == null) {
           SdkLog.e("queryInAppSku", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                boolean ret = PaymentSystem.querySkus(BillingClient.ProductType.INAPP, skuIds);
                if (ret == false) {
                    _listener.onPaymentSystemError(-111, "queryInAppSkus");
                }
            });
        }
    }

    public static void querySubsSku(String skuId) {

        if (Utils.IsNullOrEmpty(skuId)) {
           SdkLog.e("querySubsSku", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                boolean ret = PaymentSystem.querySkus(BillingClient.ProductType.SUBS, new String[]{skuId});
                if (ret == false) {
                    _listener.onPaymentSystemError(-108, "querySubsSku");
                }
            });
        }
    }

    public static void querySubsSkus(String[] skuIds) {

        if (skuIds == null) {
           SdkLog.e("querySubsSku", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                boolean ret = PaymentSystem.querySkus(BillingClient.ProductType.SUBS, skuIds);
                if (ret == false) {
                    _listener.onPaymentSystemError(-112, "querySubsSkus");
                }
            });
        }
    }

    /**
     * Rebuilds the Purchase from the JSON and signature that the listener sent out, so the caller
     * passes back the first two fields of a purchase record.
     */
    public static void consume(String originalJson, String signature) {

        if (Utils.IsNullOrEmpty(originalJson) || Utils.IsNullOrEmpty(signature)) {
           SdkLog.e("consume", "arg error.");
        }
        else {
            AndroidSdk.run(() -> {
                try {
                    Purchase payData = new Purchase(originalJson, signature);
                    boolean ret = PaymentSystem.consume(payData);
                    if (ret == false) {
                        // -109 also covers a pending or already acknowledged purchase, since
                        // PaymentSystem.consume returns false for both.
                        _listener.onPaymentSystemError(-109, "consume");
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is only printed, and the listener gets no message for it.
                    e.printStackTrace();
                }
            });
        }
    }

    public static void acknowledge(String originalJson, String signature) {

        // Unlike the other methods, invalid arguments here are dropped without any log.
        if (!Utils.IsNullOrEmpty(originalJson) && !Utils.IsNullOrEmpty(signature)) {
            AndroidSdk.run(() -> {
                try {
                    Purchase payData = new Purchase(originalJson, signature);
                    boolean ret = PaymentSystem.acknowledge(payData);
                    if (ret == false) {
                        // -110 means the client was missing or not connected. An already
                        // acknowledged purchase still returns true and produces no message.
                        _listener.onPaymentSystemError(-110, "acknowledge");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
