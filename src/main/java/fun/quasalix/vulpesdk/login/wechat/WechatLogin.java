/*
 * Declares an empty public class with no fields or methods.
 */
package fun.quasalix.vulpesdk.login.wechat;

public class WechatLogin {
}
