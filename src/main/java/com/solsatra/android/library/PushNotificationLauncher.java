/*
 * Starts the game from a tapped notification. The tap intent's extras become the shared push data,
 * and the launch and a tracking reset are flagged for the engine. The stack of unseen pushes is
 * emptied, then the package's launch activity starts.
 */
package com.solsatra.android.library;

import android.content.Context;
import android.content.Intent;

import com.solsatra.android.library.PushNotification.SimplifiedAndroidUtils;

/**
 * Brings the game up from a tapped notification, handing it the push's data for the engine.
 */
public class PushNotificationLauncher {
	public static void LaunchAppFromPN(Context context, Intent intent) {
		// Cleared first so that keys of an earlier push don't carry over into this launch.
		SimplifiedAndroidUtils.mData.clear();
		if (intent.getExtras() != null)
			for (String key : intent.getExtras().keySet())
				SimplifiedAndroidUtils.mData.put(key, intent.getExtras().get(key));
		SimplifiedAndroidUtils.mData.put("pn_launch_game", "1");
		SimplifiedAndroidUtils.shouldResetPNTracking = true;
		SimplifiedAndroidUtils.LaunchPNClearStack(context, intent);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(launch);
	}
}
