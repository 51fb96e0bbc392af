/*
 * Turns login outcomes into messages sent through a MsgSender created with the name
 * "VulpeSdkLoginListener". Success sends "OnLoginSuccess" with the account id, and failure sends
 * "OnLoginFailed" with an empty string. Logout outcomes are only logged.
 */
package fun.quasalix.vulpesdk.login.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkLog;

public class GoogleLoginListener {
    private MsgSender _msgSender;

    public GoogleLoginListener() {
        _msgSender = new MsgSender("VulpeSdkLoginListener");
    }

    public void onLogin(boolean success, GoogleSignInAccount googleSignInAccount) {
        if (success) {
            // A success call needs a non-null account, because its id is read here.
            _msgSender.send( "OnLoginSuccess", googleSignInAccount.getId());
        } else {
            _msgSender.send( "OnLoginFailed", "");
        }
    }

    public void onLogout(boolean success) {
        if (success) {
            SdkLog.d("Google account logout.");
        } else {
            SdkLog.d("Google account logout failed.");
        }
    }
}
