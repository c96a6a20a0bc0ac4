/*
 * Stand-in for the attribution SDK's event API (EventLogger): track(name) records an app event,
 * send(event) an ad revenue event. There is no attribution server here: they go to the Android
 * log.
 */
package events;

import android.util.Log;

public final class EventLogger {

	private static final String TAG = "Attribution";

	public static void track(String eventName) {
		Log.i(TAG, "event " + eventName);
	}

	public static void send(AdRevenueEvent event) {
		Log.i(TAG, "ad revenue " + event);
	}
}
