package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessTokenManager (stubs/): holds the current access token in
 * memory. LoginManager sets it on a successful login and clears it on logOut.
 */
public final class AccessTokenManager {

    private static final AccessTokenManager INSTANCE = new AccessTokenManager();

    private volatile AccessToken currentAccessToken;

    private AccessTokenManager() {
    }

    public static AccessTokenManager getInstance() {
        return INSTANCE;
    }

    public AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
