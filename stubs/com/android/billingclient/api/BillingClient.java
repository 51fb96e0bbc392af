package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import store.Catalog;

/**
 * Stand-in for Google Play Billing's BillingClient (stubs/): a small Play store that sells the
 * products of the store catalogue (stubs/store_catalog.csv, read through store.Catalog). Every
 * answer is posted to the main looper.
 *
 * No store screen is shown. The purchase flow answers unpaid: USER_CANCELED with a null list.
 * Only when the test-only switch testPurchasesPaid is set does it answer OK with one PURCHASED,
 * unacknowledged purchase per product sold (or ITEM_ALREADY_OWNED when the device still owns one
 * of them), and the device then owns it.
 *
 * The device's store state is kept in the app's SharedPreferences "play_billing_stand_in": per
 * product type, the JSON of each purchase owned ("owned_inapp", "owned_subs") and of each sale
 * ("sold_inapp", "sold_subs"), plus the count of orders ("orders"). A purchase's signature is the
 * Base64 of the SHA-256 of its JSON.
 */
public class BillingClient {
    /** Test-only: when true, the purchase flow answers paid. False by default: nobody pays. */
    public static boolean testPurchasesPaid = false;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String PREFS = "play_billing_stand_in";
    private static final String[] TYPES = {ProductType.INAPP, ProductType.SUBS};

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted; this store never leaves a purchase pending. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /** Setup always succeeds: OK is posted to the listener. */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** Answers OK with the catalogue's products of the requested ids and types; unknown ids are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                Catalog.Product item = Catalog.find(product.productId, product.productType);
                if (item == null) {
                    continue;
                }
                if (ProductType.SUBS.equals(item.type)) {
                    found.add(new ProductDetails(item.id, item.type, null, Collections.singletonList(
                            new ProductDetails.SubscriptionOfferDetails(offerToken(item.id)))));
                } else {
                    found.add(new ProductDetails(item.id, item.type, new ProductDetails.OneTimePurchaseOfferDetails(
                            item.formattedPrice(), item.currency, item.priceMicros), null));
                }
            }
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
        });
    }

    /**
     * Returns OK at once; the flow's outcome is posted to the PurchasesUpdatedListener given to the
     * builder (see the class comment).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = testPurchasesPaid;
        post(() -> {
            if (!paid) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                if (findOwned(item.productDetails.productType, item.productDetails.getProductId(), "productId") >= 0) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                    return;
                }
            }
            List<Purchase> bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                bought.add(sell(item.productDetails, params));
            }
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Answers OK with the purchases the device owns of the type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        post(() -> {
            List<Purchase> owned = new ArrayList<>();
            try {
                for (String json : load("owned_" + params.productType)) {
                    owned.add(new Purchase(json, sign(json)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException("stored purchase is not JSON", e);
            }
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
        });
    }

    /** Answers OK with every sale of the type, as each purchase was when sold. */
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        post(() -> {
            List<PurchaseHistoryRecord> sold = new ArrayList<>();
            try {
                for (String json : load("sold_" + params.productType)) {
                    sold.add(new PurchaseHistoryRecord(json, sign(json)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException("stored purchase is not JSON", e);
            }
            listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), sold);
        });
    }

    /** Removes an owned purchase and answers OK; ITEM_NOT_OWNED when the device owns no such token. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        post(() -> {
            int code = BillingResponseCode.ITEM_NOT_OWNED;
            for (String type : TYPES) {
                int index = findOwned(type, params.purchaseToken, "purchaseToken");
                if (index >= 0) {
                    List<String> owned = load("owned_" + type);
                    owned.remove(index);
                    save("owned_" + type, owned);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
            listener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
        });
    }

    /** Marks an owned purchase acknowledged and answers OK; ITEM_NOT_OWNED when the device owns no such token. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        post(() -> {
            int code = BillingResponseCode.ITEM_NOT_OWNED;
            for (String type : TYPES) {
                int index = findOwned(type, params.purchaseToken, "purchaseToken");
                if (index >= 0) {
                    List<String> owned = load("owned_" + type);
                    try {
                        JSONObject json = new JSONObject(owned.get(index));
                        json.put("acknowledged", true);
                        owned.set(index, json.toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException("stored purchase is not JSON", e);
                    }
                    save("owned_" + type, owned);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
            listener.onAcknowledgePurchaseResponse(new BillingResult(code));
        });
    }

    /** Records the sale of one product to the device and returns the purchase. */
    private Purchase sell(ProductDetails product, BillingFlowParams params) {
        SharedPreferences prefs = prefs();
        int orderNumber = prefs.getInt("orders", 0) + 1;
        String orderId = String.format(Locale.US, "GPA.0000-0000-0000-%05d", orderNumber);
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + orderId + "/" + product.getProductId())
                .getBytes(StandardCharsets.UTF_8)).toString();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", context.getPackageName());
            json.put("productId", product.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("acknowledged", false);
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            String text = json.toString();
            prefs.edit().putInt("orders", orderNumber).apply();
            List<String> owned = load("owned_" + product.productType);
            owned.add(text);
            save("owned_" + product.productType, owned);
            List<String> sold = load("sold_" + product.productType);
            sold.add(text);
            save("sold_" + product.productType, sold);
            return new Purchase(text, sign(text));
        } catch (JSONException e) {
            throw new IllegalStateException("purchase JSON cannot be built", e);
        }
    }

    /** The index of the owned purchase of the type whose JSON field has the value, or -1. */
    private int findOwned(String type, String value, String field) {
        List<String> owned = load("owned_" + type);
        for (int i = 0; i < owned.size(); i++) {
            try {
                if (new JSONObject(owned.get(i)).optString(field).equals(value)) {
                    return i;
                }
            } catch (JSONException e) {
                throw new IllegalStateException("stored purchase is not JSON", e);
            }
        }
        return -1;
    }

    private List<String> load(String key) {
        List<String> jsons = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                jsons.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stored purchases are not JSON", e);
        }
        return jsons;
    }

    private void save(String key, List<String> jsons) {
        prefs().edit().putString(key, new JSONArray(jsons).toString()).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String offerToken(String productId) {
        return Base64.encodeToString(("offer:" + productId).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
