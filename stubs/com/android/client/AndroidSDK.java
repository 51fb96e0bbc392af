package com.android.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Rise ads SDK's AndroidSDK (stubs/). All answers are posted to the main looper.
 * onCreate keeps the Builder's listeners, reports init, then loads the "default" rewarded
 * placement and tells the ad-loaded listener. hasRewardAd is true while a loaded ad waits in the
 * placement. showRewardAd takes that ad and calls, in order: onAdShow (and the global
 * AdEventListener.onAdShow), the paid event listener, onAdReward(false), onAdClosed, then loads
 * the next ad for the placement; with no ad waiting it calls onAdShowFails. The stand-in network
 * pays a flat 1000 micros USD per impression, reported with precision 3 (precise).
 */
public class AndroidSDK {
    private static final String DEFAULT_PLACEMENT = "default";
    private static final long PRICE_MICROS = 1000L;
    private static final String CURRENCY = "USD";
    private static final int PRECISION_PRECISE = 3;

    private static final Set<String> loadedPlacements = new HashSet<>();
    private static Builder config = new Builder();

    public interface AdLoadedListener {
        void onAdLoaded(String adUnitId);
    }

    public interface GmsPaidEventListener {
        void onGmsPaid(Map<String, Object> paidInfo);
    }

    public interface InitResultListener {
        void onInitialized();
    }

    public static class Builder {
        private AdEventListener adEventListener;
        private AdLoadedListener adLoadedListener;
        private GmsPaidEventListener gmsPaidEventListener;
        private InitResultListener initResultListener;

        public Builder setAdEventListener(AdEventListener listener) {
            adEventListener = listener;
            return this;
        }

        public Builder setAdLoadedListener(AdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder setGmsPaidEventListener(GmsPaidEventListener listener) {
            gmsPaidEventListener = listener;
            return this;
        }

        public Builder setInitResultListener(InitResultListener listener) {
            initResultListener = listener;
            return this;
        }
    }

    public static void onCreate(Activity activity, Builder builder) {
        config = builder != null ? builder : new Builder();
        loadedPlacements.clear();
        final Builder current = config;
        post(new Runnable() {
            @Override
            public void run() {
                if (current.initResultListener != null) {
                    current.initResultListener.onInitialized();
                }
            }
        });
        loadRewardAd(DEFAULT_PLACEMENT);
    }

    public static boolean hasRewardAd(String placement) {
        return loadedPlacements.contains(placement);
    }

    public static void showRewardAd(final String placement, final AdListener listener) {
        if (!loadedPlacements.remove(placement)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFails();
                    }
                }
            });
            return;
        }
        final Builder current = config;
        final Map<String, Object> paidInfo = new HashMap<>();
        paidInfo.put("value", PRICE_MICROS);
        paidInfo.put("currency", CURRENCY);
        paidInfo.put("precision", PRECISION_PRECISE);
        paidInfo.put("placement", placement);
        final String adInfo = new JSONObject(paidInfo).toString();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
                if (current.adEventListener != null) {
                    current.adEventListener.onAdShow(placement, adInfo, 0);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (current.gmsPaidEventListener != null) {
                    current.gmsPaidEventListener.onGmsPaid(paidInfo);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdReward(false);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        loadRewardAd(placement);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void loadRewardAd(final String placement) {
        final Builder current = config;
        post(new Runnable() {
            @Override
            public void run() {
                if (current != config) {
                    return;
                }
                loadedPlacements.add(placement);
                if (current.adLoadedListener != null) {
                    current.adLoadedListener.onAdLoaded(placement);
                }
            }
        });
    }
}
