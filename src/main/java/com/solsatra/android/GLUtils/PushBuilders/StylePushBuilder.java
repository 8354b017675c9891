package com.solsatra.android.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solsatra.car.tycoon.game.R;
import com.solsatra.pushnotification.DontDisturbPolicy;
import com.solsatra.android.library.PushNotification.RemoteImageManager;
import com.solsatra.android.library.PushNotification.SimplifiedAndroidUtils;

/*
 * Push builder used for android versions from 4.1 to 7.1 that uses notification styles
 */
public class StylePushBuilder extends PushBuilder {
	public StylePushBuilder(Context context) {
		super(context);
	}

	@Override
	public Notification build() {
		Notification.Builder builder = new Notification.Builder(context);

		// Big text is the default expanded view. The picture or inbox style below replaces it.
		builder.setContentTitle(title).setContentText(contentText).setSmallIcon(R.drawable.pn_status_icon).setWhen(when)
				.setContentIntent(contentIntent).setTicker(title).setAutoCancel(autoCancel)
				.setStyle(new Notification.BigTextStyle().bigText(contentText));

		// The big picture is used only when useCustomImage is set, CustomImageName is not null and the caller
		// has loaded that image (from the raw resources or the image service), and it takes priority over inbox lines.
		if (SimplifiedAndroidUtils.useCustomImage && SimplifiedAndroidUtils.CustomImageName != null && RemoteImageManager.GetAsset() != null) {
			Notification.BigPictureStyle style = new Notification.BigPictureStyle();
			style.setBigContentTitle(title);
			style.setSummaryText(contentText);
			style.bigPicture(RemoteImageManager.GetAsset());
			builder.setStyle(style);
		} else if (inboxLines != null && inboxLines.length > 1) {
			Notification.InboxStyle style = new Notification.InboxStyle();
			style.setBigContentTitle(title);
			// Lines are added in reverse array order, so the last element appears first.
			for (int i = inboxLines.length - 1; i >= 0; i--)
				style.addLine(inboxLines[i]);
			builder.setStyle(style);
		}

		// During the do-not-disturb window no sound or defaults are set at all.
		if (!DontDisturbPolicy.isDontDisturbeTime(context)) {
			if (SimplifiedAndroidUtils.useCustomSound && SimplifiedAndroidUtils.CustomSoundName != null) {
				try {
					// Custom sound from the raw resources.
					int resId = context.getResources().getIdentifier(SimplifiedAndroidUtils.CustomSoundName, "raw",
							context.getPackageName());
					// getIdentifier returns 0 when no raw resource has that name, so a positive id
					// means the sound file is packaged.
					if (resId > 0) {
						builder.setSound(Uri
								.parse("android.resource://" + context.getPackageName() + "/raw/" + SimplifiedAndroidUtils.CustomSoundName));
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
		// A count of 0 or 1 is never shown.
		if (number > 1)
			builder.setNumber(number);

		if (this.deleteIntent != null)
			builder.setDeleteIntent(deleteIntent);

		if (hasProgress)
			builder.setProgress(progressMax, progress, indeterminate);

		return builder.build();
	}
}
