package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's Purchase (stubs/): a purchase read from its original JSON
 * (orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken, acknowledged,
 * obfuscatedAccountId, obfuscatedProfileId) and the signature that came with it.
 *
 * The JSON's purchaseState uses Google's wire values, as real purchases carry them: 0 is
 * purchased and 4 is pending. getPurchaseState maps them to the PurchaseState constants:
 * 0 gives PURCHASED (1), 4 gives PENDING (2), anything else (or none) gives UNSPECIFIED_STATE (0).
 */
public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /** Throws JSONException when originalJson is not a JSON object. */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public int getPurchaseState() {
        switch (json.optInt("purchaseState", -1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }
}
