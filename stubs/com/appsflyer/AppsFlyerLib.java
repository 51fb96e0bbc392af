package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (stubs/). The AppsFlyer id is made once per
 * install and kept in the app's SharedPreferences ("appsflyer-data"). start answers, posted to the
 * main looper: onSuccess (onError(41, ...) for an empty dev key), then the conversion listener's
 * onConversionDataSuccess with af_status "Organic" and is_first_launch (true only on the first
 * start of this install, kept as a flag in the same preferences), then onAppOpenAttribution with
 * the link's parts (link, scheme, host, path) when the activity was opened by a deep link.
 * logEvent writes the event, its values, the customer user id and the debug switch to the Android
 * log under the tag "AppsFlyer".
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "af_uid";
    private static final String KEY_LAUNCHED = "af_launched";
    private static final int NO_DEV_KEY = 41;

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String customerUserId;
    private boolean debugLog;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void start(Context context, String devKey, final AppsFlyerRequestListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (devKey == null || devKey.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(NO_DEV_KEY, "Dev key is empty");
                    }
                }
            });
            return;
        }
        this.devKey = devKey;

        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.getBoolean(KEY_LAUNCHED, false);
        prefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
        final Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        conversionData.put("is_first_launch", firstLaunch);

        Uri link = null;
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            link = ((Activity) context).getIntent().getData();
        }
        final Map<String, String> attribution;
        if (link != null) {
            attribution = new HashMap<>();
            attribution.put("link", link.toString());
            putIfNotNull(attribution, "scheme", link.getScheme());
            putIfNotNull(attribution, "host", link.getHost());
            putIfNotNull(attribution, "path", link.getPath());
        } else {
            attribution = null;
        }

        final AppsFlyerConversionListener conversion = conversionListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversion != null) {
                    conversion.onConversionDataSuccess(conversionData);
                }
            }
        });
        if (attribution != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (conversion != null) {
                        conversion.onAppOpenAttribution(attribution);
                    }
                }
            });
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues != null ? eventValues : new HashMap<String, Object>();
        Log.i(TAG, "logEvent " + eventName + " " + values + " customerUserId=" + customerUserId
                + " debug=" + debugLog);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
