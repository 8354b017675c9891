package com.solsatra.pushnotification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Whether the player has asked the device not to be disturbed now.
 */
public class DontDisturbPolicy {
	public static boolean isDontDisturbeTime(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int filter = manager.getCurrentInterruptionFilter();
		return filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
	}
}
