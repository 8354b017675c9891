/*
 * Builds a Notification from the fields gathered in PushBuilder with the support library's
 * NotificationCompat.Builder, with no expanded style. Sound, vibration and lights are set only
 * outside the do-not-disturb time. A named raw sound replaces the default sound but keeps default
 * vibration and lights, while a missing or failing lookup falls back to all defaults. The optional
 * count, delete intent and progress bar are applied last.
 */
package com.solsatra.android.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.solsatra.car.tycoon.game.R;
import com.solsatra.pushnotification.DontDisturbPolicy;
import com.solsatra.android.library.PushNotification.SimplifiedAndroidUtils;

/*
 * Push builder used for android versions prior to 3.0 and the support library.
 * It uses NotificationCompat builders and has no notification styles.
 */
public class CompatPushBuilder extends PushBuilder {
	public CompatPushBuilder(Context context) {
		super(context);
	}

	@Override
	@SuppressWarnings("deprecation")
	public Notification build() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title).setContentText(contentText).setSmallIcon(R.drawable.pn_status_icon).setWhen(when)
				.setContentIntent(contentIntent).setTicker(title).setAutoCancel(autoCancel);
		// Inside the do-not-disturb time no sound and no defaults are put on the builder.
		if (!DontDisturbPolicy.isDontDisturbeTime(context)) {
			if (SimplifiedAndroidUtils.useCustomSound && SimplifiedAndroidUtils.CustomSoundName != null) {
				try {
					// Custom sound from the raw resources.
					int resId = context.getResources().getIdentifier(SimplifiedAndroidUtils.CustomSoundName, "raw",
							context.getPackageName());
					if (resId > 0) {
						builder.setSound(Uri
								.parse("android.resource://" + context.getPackageName() + "/raw/" + SimplifiedAndroidUtils.CustomSoundName));
						// DEFAULT_SOUND is left out of this mask so the explicit sound set just
						// above is not replaced by the default one.
						builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
					} else {
						// Default sound, vibration and lights
						builder.setDefaults(Notification.DEFAULT_ALL);
					}
				} catch (Exception e) {
					// Any failure in the lookup or the URI still yields a notification with all
					// defaults instead of aborting build().
					builder.setDefaults(Notification.DEFAULT_ALL);
					e.printStackTrace();
				}
			} else if (!defaultsEnabled) {
				// Default sound, vibration and lights
				builder.setDefaults(Notification.DEFAULT_ALL);
			}
		}

		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushTheme.getIcon()));
		// A count of 0 or 1 is not shown; for example 3 sets the number 3.
		if (number > 1)
			builder.setNumber(number);
		
		if (this.deleteIntent!=null)
			builder.setDeleteIntent(deleteIntent);

		if (hasProgress)
			builder.setProgress(progressMax, progress, indeterminate);

		return builder.build();
	}
}
