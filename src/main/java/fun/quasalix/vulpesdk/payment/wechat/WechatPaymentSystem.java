/*
 * Declares an empty public class with no fields or methods.
 */
package fun.quasalix.vulpesdk.payment.wechat;

public class WechatPaymentSystem {
}
