package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient (stubs/).
 *
 * getSignInIntent() is the system account chooser for accounts of type "com.google"
 * (AccountManager.newChooseAccountIntent). The caller starts it for a result under its own request
 * code and hands the result Intent to GoogleSignIn.getSignedInAccountFromIntent, which reads the
 * extras AccountManager.KEY_ACCOUNT_NAME and AccountManager.KEY_ACCOUNT_TYPE (the result code is
 * not read; a canceled chooser returns no extras).
 *
 * silentSignIn() succeeds with the account remembered in the app's SharedPreferences while that
 * account is still on the device, else fails with ApiException status 4 (SIGN_IN_REQUIRED).
 * signOut() forgets the remembered account and succeeds.
 */
public class GoogleSignInClient {

    private static final int SIGN_IN_REQUIRED = 4;

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null,
                new String[]{GoogleSignIn.ACCOUNT_TYPE}, null, null, null, null);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String name = GoogleSignIn.rememberedAccountName(context);
        if (name != null && GoogleSignIn.isOnDevice(context, name)) {
            return Tasks.forResult(GoogleSignIn.accountFor(name, options));
        }
        String why = name == null
                ? "no account is signed in"
                : "the signed-in account is no longer on the device";
        return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED, why)));
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        return Tasks.forResult(null);
    }
}
