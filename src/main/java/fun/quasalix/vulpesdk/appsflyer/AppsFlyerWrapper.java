/*
 * Static entry points that hand attribution, login, progress and purchase events to AppsFlyer,
 * each as a lambda passed to AndroidSdk.run, so the AppsFlyer call happens whenever that runner
 * executes it. The arguments are captured by the lambda and forwarded unchanged. The two getters
 * skip the runner and read from AppsFlyer directly.
 */
package fun.quasalix.vulpesdk.appsflyer;

import fun.quasalix.vulpesdk.AndroidSdk;

public class AppsFlyerWrapper {
    /**
     * customerId and isDebug are captured here and reach AppsFlyer.init only when AndroidSdk.run
     * executes the lambda.
     */
    public static void init(boolean isDebug, String customerId) {
        AndroidSdk.run(() -> AppsFlyer.init(isDebug, customerId));
    }

    public static void login() {
        AndroidSdk.run(AppsFlyer::login);
    }

    public static void taskCompletion(String name, boolean isSuccess) {
        AndroidSdk.run(() -> AppsFlyer.taskCompletion(name, isSuccess));
    }

    public static void levelAchieved(int level, int score) {
        AndroidSdk.run(() -> AppsFlyer.levelAchieved(level, score));
    }

    public static void purchase(float revenue, String currency, int quantity, String contentId, String orderId, String receiptId) {
        AndroidSdk.run(() -> AppsFlyer.purchase(revenue, currency, quantity, contentId, orderId, receiptId));
    }

    public static void oapPurchase(float revenue, String currency, int quantity, String contentId, String orderId, String receiptId) {
        AndroidSdk.run(() -> AppsFlyer.oapPurchase(revenue, currency, quantity, contentId, orderId, receiptId));
    }

    public static void paypalPurchase(float revenue, String currency, int quantity, String contentId, String orderId, String receiptId) {
        AndroidSdk.run(() -> AppsFlyer.paypalPurchase(revenue, currency, quantity, contentId, orderId, receiptId));
    }

    public static void logEvent(String eventName, String eventValues) {
        AndroidSdk.run(() -> AppsFlyer.logEvent(eventName, eventValues));
    }

    /**
     * Called directly instead of through AndroidSdk.run, so the string comes back to the caller at
     * once.
     */
    public static String getConversionData() {
        return AppsFlyer.GetConversionData();
    }
    public static String getAttributionData() {
        return AppsFlyer.GetAttributionData();
    }
}
