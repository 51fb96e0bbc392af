package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play In-App Review's ReviewManager (stubs/). requestReviewFlow succeeds with a new
 * ReviewInfo issued by this manager. launchReviewFlow completes for a ReviewInfo from this manager
 * and an activity that is not null and not finishing; otherwise it fails with an
 * IllegalArgumentException / IllegalStateException saying why. Results are real Tasks.
 */
public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo(this));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return Tasks.forException(new IllegalArgumentException("reviewInfo is null"));
        }
        if (reviewInfo.issuer != this) {
            return Tasks.forException(new IllegalArgumentException(
                    "reviewInfo was not issued by this ReviewManager"));
        }
        if (activity == null) {
            return Tasks.forException(new IllegalArgumentException("activity is null"));
        }
        if (activity.isFinishing()) {
            return Tasks.forException(new IllegalStateException("activity is finishing"));
        }
        return Tasks.forResult(null);
    }
}
