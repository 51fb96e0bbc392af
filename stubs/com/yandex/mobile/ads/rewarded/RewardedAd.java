package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

/**
 * Stand-in for the Yandex Mobile Ads SDK's RewardedAd (stubs/): a loaded ad, shown at most once.
 * show posts its events to the main looper one by one, in order: onAdShown, onAdImpression,
 * onRewarded (amount 1, type "reward") and onAdDismissed. Each goes to the event listener set at
 * the time it runs, so setAdEventListener(null) stops the rest. With a null activity, or when the
 * ad was already shown, it posts onAdFailedToShow instead.
 */
public class RewardedAd {
    private final String adUnitId;
    private RewardedAdEventListener listener;
    private boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null || shown) {
            final AdError error = new AdError(activity == null
                    ? "Activity is null" : "Ad was already shown");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailedToShow(error);
                    }
                }
            });
            return;
        }
        shown = true;
        final String rawData = "{\"adUnitId\":" + JSONObject.quote(adUnitId) + "}";
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression(new ImpressionData() {
                        @Override
                        public String getRawData() {
                            return rawData;
                        }
                    });
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewarded(new Reward() {
                        @Override
                        public int getAmount() {
                            return 1;
                        }

                        @Override
                        public String getType() {
                            return "reward";
                        }
                    });
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
    }
}
