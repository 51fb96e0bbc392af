/*
 * Capitalised static pass-throughs to the matching ByteDanceLog event methods, with arguments
 * unchanged. Each inherits ByteDanceLog's supported check, so calls made before its init has run
 * are logged and dropped.
 */
package fun.quasalix.vulpesdk.bytedance.log;

public class ByteDanceLogWrapper {
    public static void OnEventRegister(String type, boolean isSuccess) {
        ByteDanceLog.onEventRegister(type, isSuccess);
    }

    public static void OnEventPurchase(String paymentType, String paymentAmount, String currency, int isVirtualCurrency, String productType, String productName, boolean isSuccess, int failCode) {
        ByteDanceLog.onEventPurchase(paymentType, paymentAmount, currency, isVirtualCurrency, productType, productName, isSuccess, failCode);
    }

    public static void OnGameAddiction(String kvArray) {
        ByteDanceLog.onGameAddiction(kvArray);
    }

    public static void OnEventLogin(String type, boolean isSuccess) {
        ByteDanceLog.onEventLogin(type, isSuccess);
    }
}
