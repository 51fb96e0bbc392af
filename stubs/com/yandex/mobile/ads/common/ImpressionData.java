package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's ImpressionData (stubs/): the impression recorded for
 * a shown ad, as raw JSON.
 */
public interface ImpressionData {
    String getRawData();
}
