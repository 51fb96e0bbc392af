package com.android.client;

/**
 * Stand-in for the Rise ads SDK's AdListener (stubs/): the per-show callbacks of
 * AndroidSDK.showRewardAd. Every method is empty here; callers override what they need.
 */
public class AdListener {
    public void onAdShow() {
    }

    public void onAdLoadSuccess() {
    }

    public void onAdLoadFails() {
    }

    public void onAdClicked() {
    }

    public void onAdShowFails() {
    }

    public void onAdReward(boolean isSkipped) {
    }

    public void onAdClosed() {
    }
}
