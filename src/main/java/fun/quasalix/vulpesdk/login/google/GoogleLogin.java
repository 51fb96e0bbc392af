/*
 * Runs Google Play Games sign-in (DEFAULT_GAMES_SIGN_IN with the account id requested) and reports
 * the results to a GoogleLoginListener. init must run first: it keeps the activity and listener in
 * static fields and builds the client that every other method uses. signInSilently tries a silent
 * sign-in and, if that fails, falls back to startSignInIntent, which opens the interactive screen
 * under request code 9001. The host activity must pass its onActivityResult here so that result is
 * read. A success on either path goes through onConnected to onLogin(true, account), and signOut
 * reports through onLogout.
 */
package fun.quasalix.vulpesdk.login.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import fun.quasalix.vulpesdk.common.SdkLog;

public class GoogleLogin {
    private static final String TAG = "GoogleLogin";

    private static GoogleSignInClient _googleSignInClient;
    /**
     * Tags the interactive sign-in activity; onActivityResult ignores results that carry any other
     * request code.
     */
    private static final int RC_SIGN_IN = 9001;

    private static Activity _activity;
    private static GoogleLoginListener _listener;

    /**
     * A null activity returns false and keeps the earlier state. The listener is not checked, yet
     * the callbacks call it directly.
     */
    public static boolean init(Activity activity, GoogleLoginListener listener) {
        if( activity == null ){
            SdkLog.d(TAG, "param activity is null.");
            return false;
        }

        _activity = activity;
        _listener = listener;

        // requestId makes the account id available; the listener sends it on success.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestId()
                .build();
        _googleSignInClient = GoogleSignIn.getClient(_activity, gso);
        return true;
    }

    public static void signInSilently() {
        SdkLog.d(TAG, "begin signInSilently");
        _googleSignInClient.silentSignIn().addOnCompleteListener(
                _activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            SdkLog.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            SdkLog.d(TAG, "signInSilently(): failure" + task.getException());
                            // A failed silent attempt goes straight to the interactive screen, so
                            // failure reaches the listener only through onActivityResult.
                            startSignInIntent();
                        }
                    }
                });
    }

    /**
     * Logs the display name, whether an id token exists, the id and the email, then reports
     * success.
     */
    private static void onConnected(GoogleSignInAccount googleSignInAccount) {
        SdkLog.d(TAG, "onConnected(): connected to Google APIs");

        SdkLog.d(TAG, "DisplayName:" + googleSignInAccount.getDisplayName());
        SdkLog.d(TAG, "IdToken present:" + (googleSignInAccount.getIdToken() != null));
        SdkLog.d(TAG, "Id:" + googleSignInAccount.getId());
        SdkLog.d(TAG, "Email:" + googleSignInAccount.getEmail());

        _listener.onLogin(true, googleSignInAccount);
    }

    public static void signOut() {
        SdkLog.d(TAG, "signOut");
        // The outcome always reaches onLogout, as true on success or false on failure.
        _googleSignInClient.signOut().addOnCompleteListener(_activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            SdkLog.d(TAG, "signOut(): success");
                            _listener.onLogout(true);
                        } else {
                            handleException(task.getException(), "signOut() failed!");
                            _listener.onLogout(false);
                        }
                    }
                });
    }

    private static void handleException(Exception e, String message) {
        int statusCode = 0;
        if (e instanceof ApiException) {
            statusCode = ((ApiException) e).getStatusCode();
        }
    }

    /**
     * Needs init first. The result comes back only through the host activity's onActivityResult.
     */
    public static void startSignInIntent() {
        SdkLog.d(TAG, "startSignInIntent");
        Intent intent = _googleSignInClient.getSignInIntent();
        _activity.startActivityForResult(intent, RC_SIGN_IN);
    }


    /**
     * resultCode is not read. getResult(ApiException.class) throws on cancellation or error, and
     * that becomes onLogin(false, null).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)  {
        if (requestCode == RC_SIGN_IN) {
            SdkLog.d(TAG, "onActivityResult");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                SdkLog.d(TAG, "onActivityResult exception :" + apiException.getMessage());
                _listener.onLogin(false, null);
            }
        }
    }
}
