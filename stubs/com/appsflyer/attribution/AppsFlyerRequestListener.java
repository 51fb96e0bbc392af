package com.appsflyer.attribution;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener (stubs/): told whether
 * AppsFlyerLib.start succeeded.
 */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
