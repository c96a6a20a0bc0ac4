/*
 * Stand-in for the attribution SDK's tracker and its event sender. There is no attribution server
 * here: the sender writes each payload to the Android log.
 */
package app.license;

import android.util.Log;

import java.io.IOException;

public final class Tracker {

	public static final class Sender {

		public void send(EventPayload payload) throws IOException {
			Log.i("Attribution", "send " + payload);
		}
	}

	private static final Tracker instance = new Tracker();

	private final Sender sender = new Sender();

	public static Tracker getInstance() {
		return instance;
	}

	public Sender getSender() {
		return sender;
	}
}
