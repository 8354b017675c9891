/*
 * Builds a Notification from the PushBuilder fields with the platform Notification.Builder and no
 * expanded style, following the same sound rules as the other builders. Sound and defaults are
 * skipped inside the do-not-disturb time. A raw sound found by name keeps default vibration and
 * lights, and a lookup that is missing or throws falls back to all defaults. The progress bar is
 * applied only when the running SDK supports it, and the result comes from the deprecated
 * getNotification(), which is why deprecation warnings are suppressed.
 */
package com.solsatra.android.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.solsatra.car.tycoon.game.R;
import com.solsatra.pushnotification.DontDisturbPolicy;
import com.solsatra.android.library.PushNotification.SimplifiedAndroidUtils;

/*
 * Push builder used for android versions from 3.0 to 4.0 that doesn't have notification styles
 */
public class LegacyPushBuilder extends PushBuilder {
	public LegacyPushBuilder(Context context) {
		super(context);
	}

	@Override
	@SuppressWarnings("deprecation")
	public Notification build() {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(title).setContentText(contentText).setSmallIcon(R.drawable.pn_status_icon).setWhen(when)
				.setContentIntent(contentIntent).setTicker(title).setAutoCancel(autoCancel);

		// Outside the do-not-disturb time, DEFAULT_ALL is applied when no custom sound is
		// configured only if defaultsEnabled is false.
		if (!DontDisturbPolicy.isDontDisturbeTime(context)) {
			if (SimplifiedAndroidUtils.useCustomSound && SimplifiedAndroidUtils.CustomSoundName != null) {
				try {
					// Custom sound from the raw resources.
					int resId = context.getResources().getIdentifier(SimplifiedAndroidUtils.CustomSoundName, "raw",
							context.getPackageName());
					// A resource id of 0 means no raw file has that name, so the default sound is
					// used instead.
					if (resId > 0) {
						builder.setSound(Uri
								.parse("android.resource://" + context.getPackageName() + "/raw/" + SimplifiedAndroidUtils.CustomSoundName));
						// Leaving DEFAULT_SOUND out keeps the explicit raw sound from being
						// overridden.
						builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
					} else {
						// Default sound, vibration and lights
						builder.setDefaults(Notification.DEFAULT_ALL);
					}
				} catch (Exception e) {
					builder.setDefaults(Notification.DEFAULT_ALL);
					e.printStackTrace();
				}
			} else if (!defaultsEnabled) {
				// Default sound, vibration and lights
				builder.setDefaults(Notification.DEFAULT_ALL);
			}
		}

		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushTheme.getIcon()));
		// Counts of 0 or 1 are not shown on the notification.
		if (number > 1)
			builder.setNumber(number);
		
		if (this.deleteIntent!=null)
			builder.setDeleteIntent(deleteIntent);

		// Notification.Builder.setProgress exists only from API 14.
		if (hasProgress && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			builder.setProgress(progressMax, progress, indeterminate);

		// getNotification() is used here in place of build().
		return builder.getNotification();
	}
}
