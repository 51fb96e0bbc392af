package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (stubs/), which sends app events to Facebook's
 * server. Each event is written instead to the Android log, tag "AppEvents":
 * "logEvent <name> {k=v, ...}" (parameters sorted by key, "{}" for none),
 * "logPurchase <amount> <currency code>" and "activateApp <package>".
 */
public class AppEventsLogger {

    private static final String TAG = "AppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> sorted = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sorted.put(String.valueOf(key), parameters.get(key));
            }
        }
        Log.i(TAG, "logEvent " + eventName + " " + sorted);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
