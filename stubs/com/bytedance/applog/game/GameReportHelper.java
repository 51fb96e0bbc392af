package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ByteDance AppLog SDK's GameReportHelper (stubs/): sends the "register",
 * "purchase" and "log_in" events through AppLog.onEventV3, with the call's arguments as JSON
 * fields.
 */
public class GameReportHelper {
    public static void onEventRegister(String type, boolean isSuccess) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("is_success", isSuccess);
            AppLog.onEventV3("register", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void onEventPurchase(String paymentType, String paymentAmount, String currency,
                                       int isVirtualCurrency, String productType, String productName,
                                       boolean isSuccess, int failCode) {
        try {
            JSONObject params = new JSONObject();
            params.put("payment_type", paymentType);
            params.put("payment_amount", paymentAmount);
            params.put("currency", currency);
            params.put("is_virtual_currency", isVirtualCurrency);
            params.put("product_type", productType);
            params.put("product_name", productName);
            params.put("is_success", isSuccess);
            params.put("fail_code", failCode);
            AppLog.onEventV3("purchase", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void onEventLogin(String type, boolean isSuccess) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("is_success", isSuccess);
            AppLog.onEventV3("log_in", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
