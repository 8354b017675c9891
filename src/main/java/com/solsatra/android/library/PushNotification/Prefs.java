package com.solsatra.android.library.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push notification settings: whether the player gets notifications, the notification types
 * the player turned off, and the services the images come from.
 */
public class Prefs {
	public static final String PREFS_NAME = "PushNotificationPrefs";
	public static final String ENABLED = "enabled";
	public static final String BLOCKED_TYPES = "blocked_types";

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isEnabled(Context context) {
		return get(context).getBoolean(ENABLED, true);
	}
}
