/*
 * Stand-in for Firebase Messaging's RemoteMessage, read from a message bundle in FCM's wire
 * form: the entries under "gcm.notification." are the notification (title, body), the other
 * string entries are the data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private static final String NOTIFICATION_PREFIX = "gcm.notification.";

	public static class Notification {

		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}

	private final Map<String, String> data = new HashMap<String, String>();
	private final Notification notification;

	public RemoteMessage(Bundle bundle) {
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.startsWith(NOTIFICATION_PREFIX))
				data.put(key, (String) value);
		}
		String title = bundle.getString(NOTIFICATION_PREFIX + "title");
		String body = bundle.getString(NOTIFICATION_PREFIX + "body");
		notification = title != null || body != null ? new Notification(title, body) : null;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return notification;
	}
}
