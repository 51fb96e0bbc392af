package com.appcoins.sdk.billing.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.BillingFlowParams;
import com.appcoins.sdk.billing.Purchase;
import com.appcoins.sdk.billing.PurchasesResult;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;
import com.appcoins.sdk.billing.ResponseCode;
import com.appcoins.sdk.billing.SkuDetails;
import com.appcoins.sdk.billing.SkuDetailsParams;
import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import store.Catalog;

/**
 * Part of the AppCoins billing stand-in (stubs/): the wallet behind AppcoinsBillingClient. It sells
 * the items of the store catalogue (stubs/store_catalog.csv, read through store.Catalog).
 * Asynchronous answers are posted to the main looper; launchBillingFlow and queryPurchases answer
 * synchronously.
 *
 * No wallet screen is started, so no activity result belongs to it: onActivityResult reads
 * nothing. The purchase flow answers unpaid: USER_CANCELED with an empty list. Only when the
 * test-only switch WalletUtils.testPurchasesPaid is set does it answer OK with the purchase (or
 * ITEM_ALREADY_OWNED when the wallet still owns the sku), and the wallet then owns it.
 *
 * The wallet's state is kept in the app's SharedPreferences "appcoins_wallet_stand_in": the JSON
 * of each owned purchase ("owned", a JSON array) and the count of orders ("orders").
 */
class StandInWallet implements AppcoinsBillingClient {
    private static final String PREFS = "appcoins_wallet_stand_in";

    private final Context context;
    private final String publicKey;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    StandInWallet(Context context, String publicKey, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.publicKey = publicKey;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Posts OK and becomes ready; DEVELOPER_ERROR, not ready, when the public key is empty. */
    @Override
    public void startConnection(AppCoinsBillingStateListener listener) {
        post(() -> {
            ready = publicKey != null && !publicKey.isEmpty();
            listener.onBillingSetupFinished(ready ? ResponseCode.OK.getValue() : ResponseCode.DEVELOPER_ERROR.getValue());
        });
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /** No newer version of the app is known to the stand-in. */
    @Override
    public boolean isAppUpdateAvailable() {
        return false;
    }

    /** Nothing to update, so no dialog is shown. */
    @Override
    public void launchAppUpdateDialog(Context context) {
    }

    /** Answers OK with the catalogue's items of the requested skus and type; unknown skus are left out. */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        post(() -> {
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.getMoreItemSkus()) {
                Catalog.Product item = Catalog.find(sku, params.getItemType());
                if (item != null) {
                    found.add(new SkuDetails(item.id, item.formattedPrice(), item.priceMicros, item.currency));
                }
            }
            listener.onSkuDetailsResponse(ResponseCode.OK.getValue(), found);
        });
    }

    /**
     * Returns OK, or ITEM_UNAVAILABLE for a sku the catalogue does not sell; after OK the flow's
     * outcome is posted to the PurchasesUpdatedListener (see the class comment).
     */
    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Catalog.Product item = Catalog.find(params.getSku(), params.getSkuType());
        if (item == null) {
            return ResponseCode.ITEM_UNAVAILABLE.getValue();
        }
        final boolean paid = WalletUtils.testPurchasesPaid;
        post(() -> {
            if (!paid) {
                purchasesUpdatedListener.onPurchasesUpdated(ResponseCode.USER_CANCELED.getValue(), new ArrayList<Purchase>());
            } else if (findOwned("productId", item.id) >= 0) {
                purchasesUpdatedListener.onPurchasesUpdated(ResponseCode.ITEM_ALREADY_OWNED.getValue(), new ArrayList<Purchase>());
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(ResponseCode.OK.getValue(),
                        new ArrayList<>(Collections.singletonList(sell(item, params))));
            }
        });
        return ResponseCode.OK.getValue();
    }

    /** Answers OK with the wallet's owned purchases of the type. */
    @Override
    public PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (String json : load()) {
            JSONObject purchase = parse(json);
            if (purchase.optString("itemType").equals(skuType)) {
                owned.add(toPurchase(json));
            }
        }
        return new PurchasesResult(owned, ResponseCode.OK.getValue());
    }

    /**
     * Removes the owned purchase and answers OK with its original JSON; ITEM_NOT_OWNED with the
     * token when the wallet owns no such token.
     */
    @Override
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        post(() -> {
            int index = findOwned("purchaseToken", purchaseToken);
            if (index < 0) {
                listener.onConsumeResponse(ResponseCode.ITEM_NOT_OWNED.getValue(), purchaseToken);
                return;
            }
            List<String> owned = load();
            String json = owned.remove(index);
            save(owned);
            listener.onConsumeResponse(ResponseCode.OK.getValue(), json);
        });
    }

    /** No wallet screen is ever started, so no result is the wallet's: nothing is read. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Records the sale of the item to the wallet and returns the purchase. */
    private Purchase sell(Catalog.Product item, BillingFlowParams params) {
        SharedPreferences prefs = prefs();
        int orderNumber = prefs.getInt("orders", 0) + 1;
        String orderId = String.format(Locale.US, "catappult.order.%05d", orderNumber);
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + orderId + "/" + item.id)
                .getBytes(StandardCharsets.UTF_8)).toString();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", context.getPackageName());
            json.put("productId", item.id);
            json.put("itemType", item.type);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("developerPayload", params.getDeveloperPayload());
            String text = json.toString();
            prefs.edit().putInt("orders", orderNumber).apply();
            List<String> owned = load();
            owned.add(text);
            save(owned);
            return toPurchase(text);
        } catch (JSONException e) {
            throw new IllegalStateException("purchase JSON cannot be built", e);
        }
    }

    private static Purchase toPurchase(String json) {
        JSONObject purchase = parse(json);
        return new Purchase(purchase.optString("productId"), purchase.optString("purchaseToken"),
                purchase.optString("developerPayload", null), purchase.optInt("purchaseState"), json);
    }

    /** The index of the owned purchase whose JSON field has the value, or -1. */
    private int findOwned(String field, String value) {
        List<String> owned = load();
        for (int i = 0; i < owned.size(); i++) {
            if (parse(owned.get(i)).optString(field).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private List<String> load() {
        List<String> jsons = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString("owned", "[]"));
            for (int i = 0; i < array.length(); i++) {
                jsons.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stored purchases are not JSON", e);
        }
        return jsons;
    }

    private void save(List<String> jsons) {
        prefs().edit().putString("owned", new JSONArray(jsons).toString()).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("stored purchase is not JSON", e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
