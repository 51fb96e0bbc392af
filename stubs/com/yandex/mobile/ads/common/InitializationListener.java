package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's InitializationListener (stubs/): told once
 * MobileAds.initialize has finished.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}
