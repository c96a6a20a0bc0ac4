/*
 * Stand-in for Google Play services' Tasks: forResult makes a task already completed with a
 * result.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {

	public static <TResult> Task<TResult> forResult(final TResult result) {
		return new Task<TResult>() {
			@Override
			public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
				final Task<TResult> task = this;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(task);
					}
				});
				return this;
			}

			@Override
			public boolean isSuccessful() {
				return true;
			}

			@Override
			public TResult getResult() {
				return result;
			}
		};
	}
}
