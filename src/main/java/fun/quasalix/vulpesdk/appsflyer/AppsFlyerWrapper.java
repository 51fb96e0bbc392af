package fun.quasalix.vulpesdk.appsflyer;

import fun.quasalix.vulpesdk.AndroidSdk;

/**
 * Every reporting call is handed to AndroidSdk.run rather than calling AppsFlyer directly. The two
 * getters at the bottom bypass it and return AppsFlyer's result on the calling thread.
 */
public class AppsFlyerWrapper {
    public static void init(boolean isDebug, String logTag) {
        AndroidSdk.run(() -> AppsFlyer.init(isDebug, logTag));
    }

    public static void login() {
        AndroidSdk.run(AppsFlyer::login);
    }

    public static void taskCompletion(String name, boolean isSuccess) {
        AndroidSdk.run(() -> AppsFlyer.taskCompletion(name, isSuccess));
    }

    public static void levelAchieved(int newLevel, int createTime) {
        AndroidSdk.run(() -> AppsFlyer.levelAchieved(newLevel, createTime));
    }

    public static void purchase(float amount, String currency, int orderNumber, String orderId, String receipt, String registerTime) {
        AndroidSdk.run(() -> AppsFlyer.purchase(amount, currency, orderNumber, orderId, receipt, registerTime));
    }

    public static void oapPurchase(float price, String moneyType, int isFirstPurchase, String productId, String transactionId, String productName) {
        AndroidSdk.run(() -> AppsFlyer.oapPurchase(price, moneyType, isFirstPurchase, productId, transactionId, productName));
    }

    public static void paypalPurchase(float price, String moneyType, int isFirstPurchase, String productId, String transactionId, String productName) {
        AndroidSdk.run(() -> AppsFlyer.paypalPurchase(price, moneyType, isFirstPurchase, productId, transactionId, productName));
    }

    public static void logEvent(String eventName, String eventValues) {
        AndroidSdk.run(() -> AppsFlyer.logEvent(eventName, eventValues));
    }

    /**
     * Read synchronously, unlike the event methods above.
     */
    public static String getConversionData() {
        return AppsFlyer.GetConversionData();
    }
    public static String getAttributionData() {
        return AppsFlyer.GetAttributionData();
    }
}
