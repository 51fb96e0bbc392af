package cn.gravity.android;

import android.content.Context;

/**
 * Stand-in for the GravityEngine SDK's GEConfig (stubs/): the access token the SDK is set up
 * with.
 */
public class GEConfig {
    final String accessToken;

    private GEConfig(String accessToken) {
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(accessToken);
    }
}
