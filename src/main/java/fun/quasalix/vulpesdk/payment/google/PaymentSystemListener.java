/*
 * Turns billing results into named messages sent through one MsgSender, encoding each result as a
 * flat string. A purchase is written as original JSON, signature and token joined by '|'. List
 * results end every record with '^', so two purchases become json1|sig1|tok1^json2|sig2|tok2^ and
 * an empty list becomes an empty string. Query results pick the message name from the product
 * type, and types other than INAPP and SUBS send nothing.
 */
package fun.quasalix.vulpesdk.payment.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import fun.quasalix.vulpesdk.common.MsgSender;

import java.util.List;

public class PaymentSystemListener {

    /**
     * Every message in this class goes through this one sender, created with a fixed name. Only
     * the first argument of send distinguishes one result from another.
     */
    private final MsgSender _msgSender = new MsgSender("VulpeSdkPaymentListener");

    public void onPaySuccess(Purchase purchase){
        _msgSender.send("OnPaySuccess", purchase.getOriginalJson() + '|' + purchase.getSignature() + '|' + purchase.getPurchaseToken());
    }

    public void onPurchasePending(Purchase purchase){
        _msgSender.send("OnPurchasePending", purchase.getOriginalJson() + '|' + purchase.getSignature() + '|' + purchase.getPurchaseToken());
    }

    public void onUserCanceled(){
        _msgSender.send("OnUserCanceled", "");
    }

    public void onPaymentSystemError(int responseCode, String debugMsg) {
        // The error payload is the numeric code followed by the context. For example, -103 with
        // queryInApp gives -103|queryInApp.
        _msgSender.send("OnPaymentSystemError", String.valueOf(responseCode) + '|' + debugMsg);
    }

    public void onPaymentSystemValid(){_msgSender.send("OnPaymentSystemValid", "");}

    public void onQuerySuccess(String productType, List<Purchase> purchaseList){
        StringBuilder data = new StringBuilder();
        for(Purchase p : purchaseList) {
            data.append(p.getOriginalJson()).append('|').append(p.getSignature()).append('|').append(p.getPurchaseToken()).append('^');
        }
        if(productType.equals(BillingClient.ProductType.INAPP)){
            _msgSender.send("OnQueryInAppSuccess", data.toString());
        }
        else if(productType.equals(BillingClient.ProductType.SUBS)){
            _msgSender.send("OnQuerySubsSuccess", data.toString());
        }
    }

    /**
     * History records use the same three-field layout as purchases.
     */
    public void onQueryHistorySuccess(String productType, List<PurchaseHistoryRecord> purchaseHistoryRecordList){
        StringBuilder data = new StringBuilder();
        for(PurchaseHistoryRecord p : purchaseHistoryRecordList) {
            data.append(p.getOriginalJson()).append('|').append(p.getSignature()).append('|').append(p.getPurchaseToken()).append('^');
        }
        if(productType.equals(BillingClient.ProductType.INAPP)){
            _msgSender.send("OnQueryInAppHistorySuccess", data.toString());
        }
        else if(productType.equals(BillingClient.ProductType.SUBS)){
            _msgSender.send("OnQuerySubsHistorySuccess", data.toString());
        }
    }

    /**
     * Writes four fields per product: id, formatted price, currency code and price in micros. A
     * product priced 0.99 USD would give id|$0.99|USD|990000^. Products without one-time offer
     * details are skipped and are absent from the string.
     */
    public void onQuerySkuSuccess(String productType, List<ProductDetails> productDetailsList) {
        StringBuilder data = new StringBuilder();
        for(ProductDetails details : productDetailsList) {
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();
            if (offerDetails == null) {
                continue;
            }
            data.append(details.getProductId()).append('|').append(offerDetails.getFormattedPrice())
                    .append('|').append(offerDetails.getPriceCurrencyCode()).append('|')
                    .append(offerDetails.getPriceAmountMicros()).append('^');
        }

        if(productType.equals(BillingClient.ProductType.INAPP)){
            _msgSender.send("OnQueryInAppSkuSuccess", data.toString());
        }
        else if(productType.equals(BillingClient.ProductType.SUBS)){
            _msgSender.send("OnQuerySubsSkuSuccess", data.toString());
        }
    }

    public void onConsumeSuccess(Purchase purchase){
        _msgSender.send("OnConsumeSuccess", purchase.getOriginalJson() + '|' + purchase.getSignature() + '|' + purchase.getPurchaseToken());
    }

    public void onAcknowledgeSuccess(Purchase purchase){
        _msgSender.send("OnAcknowledgeSuccess", purchase.getOriginalJson() + '|' + purchase.getSignature() + '|' + purchase.getPurchaseToken());
    }
}
