package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginManager (stubs/). The device's Facebook accounts are the
 * AccountManager accounts of type "com.facebook.auth.login".
 *
 * logIn starts the system account chooser for that type
 * (AccountManager.newChooseAccountIntent) with activity.startActivityForResult under
 * REQUEST_CODE (64206). Its result, handed to CallbackManager.onActivityResult, is read as:
 * RESULT_OK with extras AccountManager.KEY_ACCOUNT_NAME / KEY_ACCOUNT_TYPE naming a Facebook
 * account on the device: a new current access token (user id: decimal digits from a SHA-256 of
 * type + name; token: random; expires in 60 days) and onSuccess(LoginResult) granting the
 * requested permissions; RESULT_CANCELED: onCancel; anything else, including RESULT_OK naming no
 * Facebook account on the device: onError(FacebookAuthorizationException saying why).
 * logOut clears the current token.
 */
public class LoginManager {

    /** Request code of the account chooser that logIn starts. */
    public static final int REQUEST_CODE = 0xface;

    private static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager INSTANCE = new LoginManager();

    private final SecureRandom random = new SecureRandom();
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    /** Set by logIn; null until a login has been started. */
    private Context context;
    private Set<String> requestedPermissions = Collections.emptySet();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        context = activity.getApplicationContext();
        requestedPermissions = permissions == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        Intent chooser = AccountManager.newChooseAccountIntent(null, null,
                new String[]{ACCOUNT_TYPE}, null, null, null, null);
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    public void logOut() {
        AccessTokenManager.getInstance().setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE,
                (resultCode, data) -> onChooserResult(resultCode, data, callback));
    }

    private void onChooserResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onError(new FacebookAuthorizationException(
                    "login failed: unexpected result code " + resultCode));
            return;
        }
        if (context == null) {
            callback.onError(new FacebookAuthorizationException(
                    "login failed: no login was started"));
            return;
        }
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String type = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        if (name == null || !ACCOUNT_TYPE.equals(type) || !isOnDevice(name)) {
            callback.onError(new FacebookAuthorizationException("login failed: the result names no"
                    + " Facebook account on this device (" + type + ": " + name + ")"));
            return;
        }
        AccessToken token = new AccessToken(new BigInteger(256, random).toString(36),
                userIdOf(type, name), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessTokenManager.getInstance().setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token, requestedPermissions));
    }

    private boolean isOnDevice(String name) {
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String userIdOf(String type, String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((type + name).getBytes(StandardCharsets.UTF_8));
            return Long.toString(new BigInteger(1, digest).longValue() & Long.MAX_VALUE);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
