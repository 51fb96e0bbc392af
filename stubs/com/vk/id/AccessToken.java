package com.vk.id;

/**
 * Stand-in for VK ID's AccessToken (stubs/): the user id and token that a successful authorize
 * gives.
 */
public class AccessToken {

    private final long userID;
    private final String token;

    AccessToken(long userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
