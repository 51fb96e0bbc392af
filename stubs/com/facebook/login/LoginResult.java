package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginResult (stubs/): the new access token and the permissions
 * granted with it (every permission the login asked for).
 */
public class LoginResult {

    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;

    LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    @Override
    public String toString() {
        return "LoginResult{accessToken=" + accessToken
                + ", recentlyGrantedPermissions=" + recentlyGrantedPermissions + "}";
    }
}
