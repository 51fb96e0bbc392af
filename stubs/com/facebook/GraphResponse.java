package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (stubs/): getError() is null for an answered
 * request and says why otherwise.
 */
public class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
