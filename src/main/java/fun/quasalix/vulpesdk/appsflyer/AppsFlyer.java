/*
 * Wraps the AppsFlyer SDK as static calls for the game. init checks the SDK_APPSFLYER support
 * flag, reads the dev key resource and registers a conversion listener. It then starts the SDK
 * and, on success, logs an af_login event. Conversion and attribution maps are flattened to
 * strings that are kept for the getters and forwarded through AppsFlyerListener. Every event
 * method depends on init reaching the support check, where supported turns true after _activity is
 * set, and each one returns quietly once the activity is gone.
 */
package fun.quasalix.vulpesdk.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyer {
    /**
     * Event names used by oapPurchase and paypalPurchase; they are package-visible and not final.
     */
    static String OAPPURCHASE = "oap_purchase";
    static String PAYPALPURCHASE = "paypal_purchase";
    private static final String TAG = "AppsFlyer";
    /**
     * Stays false until init passes the support check, and while false every event method returns
     * at once.
     */
    private static boolean supported;
    /**
     * Set after the support check but before the dev key check, so a call that stops on a missing
     * key is not retried by a later init.
     */
    private static boolean _inited = false;
    private static AppsFlyerListener _listener;
    /**
     * A weak reference, so this static field does not keep the activity alive; get() returns null
     * once the activity is collected, and callers then skip their event.
     */
    private static WeakReference<Activity> _activity;

    /**
     * Latest flattened conversion and attribution strings, null until the matching callback has
     * run.
     */
    private static String _conversionData;
    private static String _attributionData;

    public static void init(boolean debug, String customerId){
        if (_inited){
            return;
        }
        // Assigned before any check, so whenever supported later becomes true, _activity is
        // already set for the event methods.
        _activity = new WeakReference<>(SdkEnv.gameActivity());

        Activity activity = SdkEnv.gameActivity();
        if (activity == null) {
            return;
        }
        supported = Utils.IsSdkSupport(activity, "SDK_APPSFLYER");
        if (!supported) {
            SdkLog.d(TAG, "init  failed. Sdk is not supported.");
            return;
        }
        _listener = new AppsFlyerListener();
        _inited = true;

        String devKey = activity.getString(R.string.af_dev_key);
        // The key also counts as absent when the resource holds the literal text null.
        if (Utils.IsNullOrEmpty(devKey) || devKey.contentEquals("null")) {
            SdkLog.d(TAG, "param afDevKey is null. init abort");
            return;
        }

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                for (String attrName : data.keySet()) {
                    Log.d(TAG, "Conversion attribute: " + attrName + " = " + data.get(attrName));
                }
                // Flattens the map to key=value pairs, each followed by |. For {a=1, b=2} this
                // gives a=1|b=2|, in the map's key-set order.
                StringBuilder sb = new StringBuilder();
                for (String attrName : data.keySet())
                    sb.append(attrName).append("=").append(data.get(attrName)).append("|");
                _conversionData = sb.toString();
                // _listener is created before the SDK is initialised with this listener, so it is
                // non-null whenever these callbacks run.
                _listener.onConversionDataSuccess(_conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "onConversionDataFail : " + errorMessage);
                _listener.onConversionDataFail(errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                for (String attrName : data.keySet()) {
                    Log.d(TAG, "onAppOpenAttribution attribute: " + attrName + " = " + data.get(attrName));
                }
                StringBuilder sb = new StringBuilder();
                for (String attrName : data.keySet())
                    sb.append(attrName).append("=").append(data.get(attrName)).append("|");
                _attributionData = sb.toString();
                _listener.onAppOpenAttribution(_attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "onAttributionFailure : " + errorMessage);
                _listener.onAttributionFailure(errorMessage);
            }
        };

        SdkLog.d(TAG, "init debug:" + debug + " customerId:"+customerId);
        // Customer id and debug logging are set before init and start are called.
        AppsFlyerLib.getInstance().setCustomerUserId(customerId);
        AppsFlyerLib.getInstance().setDebugLog(debug);
        AppsFlyerLib.getInstance().init(devKey, conversionListener, activity);

        // The UID is read only to log it.
        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        SdkLog.d(TAG, "appsFlyerUID:" + appsFlyerUID);

        AppsFlyerLib.getInstance().start(activity, devKey,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "start onSuccess");
                        _listener.onInitStartSuccess();
                        // login is passed to AndroidSdk.run rather than called directly in this
                        // callback.
                        AndroidSdk.run(() -> login());
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "AppsFlyer start onError:" + code + "e:" + message);
                        _listener.onInitStartFailed(code,message);
                    }
                });
    }

    public static void login(){
        if (!supported) {
            SdkLog.d("[AppsFlyer] login !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        if(SdkLog.isDebug()){
            SdkLog.d("[AppsFlyer] logEvent " + "af_login");
        }
        // Sends af_login with no parameter map.
        AppsFlyerLib.getInstance().logEvent(activity, "af_login", null);
    }

    public static void taskCompletion(String taskId, boolean success) {
        if (!supported) {
            SdkLog.d("[AppsFlyer] taskCompletion !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        if(SdkLog.isDebug()){
            SdkLog.d("[AppsFlyer] logEvent " + "af_tutorial_completion, taskId:" + taskId);
        }
        // success and taskId go in as af_success and af_tutorial_id; for example taskId "t3" and
        // success true send {af_success=true, af_tutorial_id=t3}.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("af_success", success);
        dataMap.put("af_tutorial_id", taskId);
        AppsFlyerLib.getInstance().logEvent(activity, "af_tutorial_completion", dataMap);
    }

    public static void levelAchieved(int level, int score) {
        if (!supported) {
            SdkLog.d(TAG, "levelAchieved !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        if(SdkLog.isDebug()){
            SdkLog.d("[AppsFlyer] logEvent " + "af_level_achieved, level:" + level);
        }
        Map<String, Object> dataMap = new HashMap<>();
        // level and score are boxed as Integers under af_level and af_score.
        dataMap.put("af_level", level);
        dataMap.put("af_score", score);
        AppsFlyerLib.getInstance().logEvent(activity, "af_level_achieved", dataMap);
    }

    /**
     * orderId goes to af_order_id, and receiptId goes to af_receipt_id.
     */
    public static void purchase(float revenue, String currency,
                                int quantity, String contentId,
                                String orderId, String receiptId) {
        if (!supported) {
            SdkLog.d(TAG, "purchase !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        // All six fields are put in even when a string argument is null, because HashMap accepts
        // null values; revenue is boxed as a Float and quantity as an Integer.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("af_revenue", revenue);
        dataMap.put("af_currency", currency);
        dataMap.put("af_quantity", quantity);
        dataMap.put("af_content_id", contentId);
        dataMap.put("af_order_id", orderId);
        dataMap.put("af_receipt_id", receiptId);
        if(SdkLog.isDebug()){
            SdkLog.d("[AppsFlyer] logEvent " + "af_purchase");
        }
        AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", dataMap);
    }

    public static void oapPurchase(float revenue, String currency,
                                   int quantity, String contentId,
                                   String orderId, String receiptId) {
        if (!supported) {
            SdkLog.d(TAG, "purchase !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        // Same six fields as purchase; only the event name differs, taken from OAPPURCHASE.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("af_revenue", revenue);
        dataMap.put("af_currency", currency);
        dataMap.put("af_quantity", quantity);
        dataMap.put("af_content_id", contentId);
        dataMap.put("af_order_id", orderId);
        dataMap.put("af_receipt_id", receiptId);
        if(SdkLog.isDebug()){
            SdkLog.d("[AppsFlyer] logEvent " + OAPPURCHASE);
        }
        AppsFlyerLib.getInstance().logEvent(activity, OAPPURCHASE, dataMap);
    }

    public static void paypalPurchase(float revenue, String currency,
                                      int quantity, String contentId,
                                      String orderId, String receiptId) {
        if (!supported) {
            SdkLog.d(TAG, "purchase !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        // Same six fields as purchase, sent under the PAYPALPURCHASE event name.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("af_revenue", revenue);
        dataMap.put("af_currency", currency);
        dataMap.put("af_quantity", quantity);
        dataMap.put("af_content_id", contentId);
        dataMap.put("af_order_id", orderId);
        dataMap.put("af_receipt_id", receiptId);
        if(SdkLog.isDebug()){
            SdkLog.d("[AppsFlyer] logEvent " + PAYPALPURCHASE);
        }
        AppsFlyerLib.getInstance().logEvent(activity, PAYPALPURCHASE, dataMap);
    }

    public static void logEvent(String eventName, String extData) {
        if (!supported) {
            SdkLog.d(TAG, "logEvent !supported");
            return;
        }
        // A null or empty event name is rejected before the activity is looked up.
        if (Utils.IsNullOrEmpty(eventName)) {
            SdkLog.e(TAG, "event name is null or empty.");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            SdkLog.e(TAG, "activity is null.");
            return;
        }
        if (SdkLog.isDebug()) {
            SdkLog.d("[AppsFlyer] logEvent " + eventName + " extData:" + extData);
        }
        // Null or empty extData sends the event with no parameters. Otherwise the whole string
        // goes into a single EXT_DATA value, unparsed, so logEvent("shop_open", "tab=2") sends
        // {EXT_DATA=tab=2}.
        if (Utils.IsNullOrEmpty(extData)) {
            AppsFlyerLib.getInstance().logEvent(activity, eventName, null);
        } else {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("EXT_DATA", extData);
            AppsFlyerLib.getInstance().logEvent(activity, eventName, dataMap);
        }
    }

    /**
     * Returns the latest conversion string, or null if no conversion callback has run yet.
     */
    public static String GetConversionData() {
        return _conversionData;
    }

    /**
     * Returns the latest attribution string, or null if no app-open attribution has arrived.
     */
    public static String GetAttributionData() {
        return _attributionData;
    }

    private static void onApplicationCreate(Application app) {
    }

    private static void onActivityCreate(Activity activity, boolean recreate) {
    }

    public static void onResume(){
    }
}
