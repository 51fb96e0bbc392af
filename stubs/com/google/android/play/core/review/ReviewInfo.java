package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review's ReviewInfo (stubs/): the token that requestReviewFlow gives,
 * tied to the ReviewManager that issued it.
 */
public class ReviewInfo {

    final ReviewManager issuer;

    ReviewInfo(ReviewManager issuer) {
        this.issuer = issuer;
    }
}
