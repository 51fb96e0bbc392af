package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Yandex Mobile Ads SDK's MobileAds (stubs/): initialize reports completion to
 * its listener, posted to the main looper. The debug error indicator and logging switches are
 * kept as they were last set.
 */
public class MobileAds {
    static boolean debugErrorIndicator;
    static boolean logging;

    public static void initialize(Context context, final InitializationListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationCompleted();
            }
        });
    }

    public static void enableDebugErrorIndicator(boolean enabled) {
        debugErrorIndicator = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }
}
