package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Stand-in for Google Sign-In's GoogleSignIn (stubs/). The device's Google accounts are the
 * AccountManager accounts of type "com.google".
 *
 * getClient(activity, options) builds a client and remembers the app context and options for
 * getSignedInAccountFromIntent. That reads the account chooser's result Intent (extras
 * AccountManager.KEY_ACCOUNT_NAME and KEY_ACCOUNT_TYPE): for a "com.google" account that is on the
 * device it succeeds with its GoogleSignInAccount and remembers it as signed in, in the app's
 * SharedPreferences "com.google.android.gms.signin"; otherwise it fails with ApiException status
 * 12501 (SIGN_IN_CANCELLED). Before any getClient it fails with status 10 (DEVELOPER_ERROR).
 */
public class GoogleSignIn {

    static final String ACCOUNT_TYPE = "com.google";

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int DEVELOPER_ERROR = 10;
    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_ACCOUNT = "signed_in_account";

    private static Context appContext;
    private static GoogleSignInOptions lastOptions;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        lastOptions = options;
        return new GoogleSignInClient(appContext, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (appContext == null) {
            return Tasks.forException(new ApiException(new Status(DEVELOPER_ERROR,
                    "GoogleSignIn.getClient has not been called")));
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return canceled("no account was chosen");
        }
        String name = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
        String type = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);
        if (!ACCOUNT_TYPE.equals(type)) {
            return canceled("the chosen account is not a Google account: " + type);
        }
        if (name == null || !isOnDevice(appContext, name)) {
            return canceled("the chosen account is not on the device: " + name);
        }
        prefs(appContext).edit().putString(KEY_ACCOUNT, name).apply();
        return Tasks.forResult(accountFor(name, lastOptions));
    }

    private static Task<GoogleSignInAccount> canceled(String why) {
        return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, why)));
    }

    static boolean isOnDevice(Context context, String name) {
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    static String rememberedAccountName(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, null);
    }

    static void forget(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
    }

    /** The id is only given when the options requested it, as with the real SDK. */
    static GoogleSignInAccount accountFor(String name, GoogleSignInOptions options) {
        int at = name.indexOf('@');
        String displayName = at >= 0 ? name.substring(0, at) : name;
        String id = options != null && options.idRequested ? idOf(name) : null;
        return new GoogleSignInAccount(id, name, displayName);
    }

    private static String idOf(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((ACCOUNT_TYPE + name).getBytes(StandardCharsets.UTF_8));
            // 9 bytes give a positive number of up to 22 digits, about a Google account id's size.
            return new BigInteger(1, Arrays.copyOf(digest, 9)).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
