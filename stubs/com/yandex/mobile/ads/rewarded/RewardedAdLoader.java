package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in for the Yandex Mobile Ads SDK's RewardedAdLoader (stubs/): loadAd answers its load
 * listener, posted to the main looper, with a RewardedAd for a non-empty ad unit id, or with an
 * AdRequestError saying whether the ad unit id was null or empty.
 */
public class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        final String adUnitId = configuration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null) {
                    listener.onAdFailedToLoad(new AdRequestError("Ad unit id is null"));
                } else if (adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(new AdRequestError("Ad unit id is empty"));
                } else {
                    listener.onAdLoaded(new RewardedAd(adUnitId));
                }
            }
        });
    }
}
