/*
 * Turns each Facebook outcome into one caret-joined string and passes it to a MsgSender named
 * FacebookSDKListener, under OnLoginResult, OnShareResult or OnFetchUserHeadResult. Login and
 * share messages start with 0 for success, 1 for failure or 2 for cancel, followed by their
 * fields. For example, uid "42" with token "abc" gives "0^42^abc".
 */
package fun.quasalix.vulpesdk.facebook;

import fun.quasalix.vulpesdk.common.MsgSender;

public class FacebookListener {
  private MsgSender _msgSender = new MsgSender("FacebookSDKListener");

  public void onLoginSuccess(String uid, String token) {
    String param = "0" + "^" + uid + "^" + token;
    _msgSender.send("OnLoginResult", param);
  }

  public void onLoginFailed(String errorMsg) {
    String param = "1" + "^" + errorMsg;
    _msgSender.send("OnLoginResult", param);
  }

  public void onLoginCancel() { _msgSender.send("OnLoginResult", "2^cancel"); }

  public void onShareSuccess(String postId) {
    String param = "0" + "^" + postId;
    _msgSender.send("OnShareResult", param);
  }

  public void onFetchUserHeadResult(int errorCode, String url) {
    // The code comes first, so the URL is empty for every code other than 0, for example "3^".
    _msgSender.send("OnFetchUserHeadResult", errorCode + "^" + url);
  }

  public void onShareCancel() { _msgSender.send("OnShareResult", "2^cancel"); }

  public void onShareFailed(String errorMsg) {
    String param = "1" + "^" + errorMsg;
    _msgSender.send("OnShareResult", param);
  }
}
