package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (stubs/): told the install's
 * conversion data and, when the app was opened by a deep link, that link's attribution.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String errorMessage);
}
