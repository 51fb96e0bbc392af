package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken (stubs/): a login's token string, user id and
 * expiry. The current token is the one AccessTokenManager keeps.
 */
public class AccessToken {

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = new Date(expires.getTime());
    }

    public static AccessToken getCurrentAccessToken() {
        return AccessTokenManager.getInstance().getCurrentAccessToken();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }

    /** The token string itself is left out, so the token can be logged safely. */
    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " expires:" + expires + "}";
    }
}
