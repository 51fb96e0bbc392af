/*
 * Gives instance-level entry points that hand GoogleLogin's static silent sign-in, sign-out and
 * sign-in screen calls to AndroidSdk.run. Activity results go straight to
 * GoogleLogin.onActivityResult. GoogleLogin.init must already have run.
 */
package fun.quasalix.vulpesdk.login.google;

import android.content.Intent;

import fun.quasalix.vulpesdk.AndroidSdk;

public class GoogleLoginWrapper {
    public GoogleLoginWrapper(GoogleLoginListener listener) {
        _listener = listener;
    }

    public void signInSilently() {
        AndroidSdk.run(GoogleLogin::signInSilently);
    }

    public void signOut() {
        AndroidSdk.run(GoogleLogin::signOut);
    }

    public void startSignInIntent() {
        AndroidSdk.run(GoogleLogin::startSignInIntent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleLogin.onActivityResult(requestCode, resultCode, data);
    }

    private static GoogleLoginListener _listener;
}
