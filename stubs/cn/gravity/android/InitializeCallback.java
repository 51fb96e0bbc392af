package cn.gravity.android;

import org.json.JSONObject;

/**
 * Stand-in for the GravityEngine SDK's InitializeCallback (stubs/): told the outcome of
 * GravityEngineSDK.initialize.
 */
public interface InitializeCallback {
    void onFailed(String errorMessage, JSONObject initializeBody);

    void onSuccess(JSONObject responseJson, JSONObject initializeBody);
}
