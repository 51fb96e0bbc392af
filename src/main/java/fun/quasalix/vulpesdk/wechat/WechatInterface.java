/*
 * Default WeChat operations: each does nothing, reports WeChat as not installed and not
 * initialized, and returns 0 from SetupSDK; WechatSDK loads a subclass by name.
 */
package fun.quasalix.vulpesdk.wechat;

public class WechatInterface {

    public void RequestAuth() {
    }

    public void CancelAllProcess() {
    }
    public boolean IsWeixinInstalled() {
        return false;
    }

    public void RequestPay(final String appId , final String partnerId, final String prepayId , final String sign ) {
    }

    public int SetupSDK() {
        return 0;
    }

    public boolean IsInitial() {
        return false;
    }
}
