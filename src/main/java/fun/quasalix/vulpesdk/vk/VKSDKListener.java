/*
 * Encodes each login outcome as one OnLoginResult message whose payload is a status code, a caret,
 * then a detail; user id 123 becomes "0^123", and a cancel becomes "2^cancel".
 */
package fun.quasalix.vulpesdk.vk;

import fun.quasalix.vulpesdk.common.MsgSender;

public class VKSDKListener {
    private MsgSender _msgSender;

    public VKSDKListener() {
        _msgSender = new MsgSender("VKSDKListener");
    }

    public void onLoginSuccess(String userid) {
        _msgSender.send("OnLoginResult", "0^" + userid);
    }

    public void onLoginFailed(String err) {
        _msgSender.send("OnLoginResult", "1^" + err);
    }

    public void onLoginCancel() {
        _msgSender.send("OnLoginResult", "2^cancel" );
    }
}
