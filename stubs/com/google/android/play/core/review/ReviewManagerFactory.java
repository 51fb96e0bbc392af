package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for Play In-App Review's ReviewManagerFactory (stubs/): hands out a ReviewManager for
 * any context; the review flow does not depend on it.
 */
public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
