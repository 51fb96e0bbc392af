package com.android.client;

/**
 * Stand-in for the Rise ads SDK's AdEventListener (stubs/): the global ad callbacks registered
 * through AndroidSDK.Builder. Every method is empty here; callers override what they need.
 */
public class AdEventListener {
    public void onAdShow(String adUnitId, String adInfo, int errorCode) {
    }

    public void onAdClicked(String adUnitId, String adInfo, int errorCode) {
    }
}
