package com.vk.id;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vk.id.auth.VKIDAuthParams;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Stand-in for the VK ID SDK's entry point (stubs/). authorize answers later, posted to the main
 * looper: onSuccess with an AccessToken for the device's VK account (the first AccountManager
 * account of type "com.vkontakte.account"; user id: a positive long from a SHA-256 of type + name;
 * token: freshly generated at random), or onFail saying that there is no VK account on the device.
 * No screen is shown, so no activity result is read.
 */
public class VKID {

    private static final String ACCOUNT_TYPE = "com.vkontakte.account";

    private final Context context;

    public VKID(Context context) {
        this.context = context;
    }

    public void authorize(Activity activity, AuthCallback callback, VKIDAuthParams params) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        Handler main = new Handler(Looper.getMainLooper());
        if (accounts.length == 0) {
            VKIDAuthFail fail = new VKIDAuthFail("There is no VK account on the device");
            main.post(() -> callback.onFail(fail));
            return;
        }
        AccessToken token = new AccessToken(userIdOf(accounts[0]),
                new BigInteger(256, new SecureRandom()).toString(36));
        main.post(() -> callback.onSuccess(token));
    }

    private static long userIdOf(Account account) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((account.type + account.name).getBytes(StandardCharsets.UTF_8));
            long id = new BigInteger(1, digest).longValue() & Long.MAX_VALUE;
            return id == 0 ? 1 : id;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface AuthCallback {
        void onSuccess(AccessToken token);

        void onFail(VKIDAuthFail fail);
    }
}
