/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics: one instance per process; logEvent writes
 * the event and its parameters to the Android log, there is no analytics server here.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	public static final class Param {
		public static final String VALUE = "value";
		public static final String CURRENCY = "currency";
	}

	private static FirebaseAnalytics instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder sb = new StringBuilder(name);
		if (params != null) {
			for (String key : params.keySet())
				sb.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i("FirebaseAnalytics", sb.toString());
	}
}
