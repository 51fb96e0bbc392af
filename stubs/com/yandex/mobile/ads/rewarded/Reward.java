package com.yandex.mobile.ads.rewarded;

/**
 * Stand-in for the Yandex Mobile Ads SDK's Reward (stubs/): what the user earned by watching a
 * rewarded ad.
 */
public interface Reward {
    int getAmount();

    String getType();
}
