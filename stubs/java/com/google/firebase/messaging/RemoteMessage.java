/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a message as FCM delivers it in an
 * intent, the notification payload under the "gcm.notification." keys and the data under the rest.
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

	public RemoteMessage(Bundle extras) {
		boolean hasNotification = false;
		for (String key : extras.keySet()) {
			if (key.startsWith(NOTIFICATION_PREFIX))
				hasNotification = true;
			else if (extras.get(key) instanceof String)
				data.put(key, extras.getString(key));
		}
		notification = hasNotification ? new Notification(extras.getString(NOTIFICATION_PREFIX + "title"), extras.getString(NOTIFICATION_PREFIX + "body")) : null;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return notification;
	}
}
