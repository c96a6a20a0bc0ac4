/*
 * Stand-in for Play In-App Review's ReviewManagerFactory. Its manager grants every review flow
 * asked for, and a launched flow completes at once: there is no Play Store here to show the
 * review card (as with Play, the app is not told whether a review was written).
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {

	public static ReviewManager create(Context context) {
		return new ReviewManager() {
			@Override
			public Task<ReviewInfo> requestReviewFlow() {
				return Tasks.forResult(new ReviewInfo());
			}

			@Override
			public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
				return Tasks.forResult(null);
			}
		};
	}
}
