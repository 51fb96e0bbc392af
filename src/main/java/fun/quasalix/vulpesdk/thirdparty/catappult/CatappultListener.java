/*
 * Turns each billing outcome into a named message, sent by a MsgSender bound to
 * "VulpeSDKCatappult", with every send posted through AndroidSdk.run. Payloads with several values
 * are joined with "|": onPayFailed("p1", -2222) sends "p1|-2222", and onConsumeFailed(-3333, "")
 * sends "-3333|".
 */
package fun.quasalix.vulpesdk.thirdparty.catappult;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.MsgSender;

public class CatappultListener {

    private MsgSender _msgSender = new MsgSender("VulpeSDKCatappult");

    public void OnInitSuccess() {
        AndroidSdk.run(() -> {
            _msgSender.send("OnInitSuccess", "");
        });
    }

    public void OnInitFailed(int responseCode) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnInitFailed", Integer.toString(responseCode));
        });
    }

    public void onPaySuccess(String data, String token) {
        AndroidSdk.run(() -> {
            // The purchase JSON and its token are joined with a single "|", so the receiver splits
            // on the last "|" to recover the token.
            _msgSender.send("OnPaySuccess", data + "|" + token);
        });
    }

    public void onPayCanceled(String prePayId) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnPayCanceled", prePayId);
        });
    }

    public void onPayFailed(String prePayId, int responseCode) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnPayFailed", prePayId + "|" + responseCode);
        });
    }

    public void onConsumeSuccess(String purchaseData) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnConsumeSuccess", purchaseData);
        });
    }

    public void onConsumeFailed(int responseCode, String purchaseData) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnConsumeFailed", responseCode + "|" + purchaseData);
        });
    }

    public void onSDKExitApplicationFinish() {
        AndroidSdk.run(() -> {
            _msgSender.send("SDKExitApplicationFinish", "");
        });
    }

    public void onQueryPurchase(String data) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnQueryPurchase", data);
        });
    }

    public void onQueryProductInfoResult(String data) {
        AndroidSdk.run(() -> {
            _msgSender.send("OnQueryProductInfoResult", data);
        });
    }
}
