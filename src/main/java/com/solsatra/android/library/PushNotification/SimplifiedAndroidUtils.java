package com.solsatra.android.library.PushNotification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.android.library.R;
import com.solsatra.pushnotification.PushMessageStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Shows pushes, online and local, as one notification of the game: each new push adds its text to
 * those not yet seen, until the player taps or clears the notification. A tap launches the game
 * with the push's data, which the engine gets on resume.
 */
public class SimplifiedAndroidUtils {
	public static final String CHANNEL_ID = "pn_channel";
	public static final int NOTIFICATION_ID = 1;

	public static boolean useCustomIcon = false;
	public static String CustomIconName = null;
	public static boolean useCustomImage = false;
	public static String CustomImageName = null;
	public static boolean useCustomSound = false;
	public static String CustomSoundName = null;

	/** Set when the engine's notification tracking is to be reset before the next resume. */
	public static boolean shouldResetPNTracking = false;
	/** The data of the push that launched the game, empty when the player launched it. */
	public static Map<String, Object> mData = new HashMap<String, Object>();
	public static PushMessageStore mPushDBHandler = null;

	private static Context sContext = null;
	private static final List<String> stack = new ArrayList<String>();
	private static boolean tokenReady = false;

	public static void Init(Activity activity) {
		sContext = activity.getApplicationContext();
	}

	/** A type the player turned off in the push settings. */
	public static boolean isTypeBlock(String type) {
		return sContext != null && Prefs.get(sContext).getStringSet(Prefs.BLOCKED_TYPES, new HashSet<String>()).contains(type);
	}

	/** The intent that a tap on the notification sends: it launches the game with the push's data. */
	public static Intent getLaunchIntent(Context context, String body, String type, String url, Bundle extras) {
		Intent intent = new Intent(context, LaunchPushService.class);
		if (extras != null)
			intent.putExtras(extras);
		intent.putExtra("body", body);
		intent.putExtra("type", type);
		if (url != null)
			intent.putExtra("url", url);
		return intent;
	}

	public static void generateNotification(Context context, String body, String title, String type, Intent launchIntent, Bundle extras) {
		sContext = context.getApplicationContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.atlas_app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		stack.add(body);

		PushBuilder builder = PushBuilder.getBuilder(context);
		builder.setTitle(title);
		builder.setContentText(body);
		builder.setWhen(System.currentTimeMillis());
		builder.setChannelId(CHANNEL_ID);
		builder.setNumber(stack.size());
		builder.setInboxLines(stack.toArray(new String[0]));
		builder.setContentIntent(PendingIntent.getService(context, 0, launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		builder.setDeleteIntent(PendingIntent.getService(context, 0, new Intent(context, DeletePushService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/** The player cleared the notification: the pushes it held are done with. */
	public static void LaunchPNClearStack(Context context, Intent intent) {
		stack.clear();
	}

	public static void setTokenReady() {
		tokenReady = true;
	}

	public static void AddEndpointRecordToDB(String registrationId) {
		if (mPushDBHandler == null) {
			mPushDBHandler = new PushMessageStore(sContext);
			mPushDBHandler.open();
		}
		android.content.ContentValues endpoint = new android.content.ContentValues();
		endpoint.put("transport", "gcm");
		endpoint.put("registration_id", registrationId);
		mPushDBHandler.saveEndpoint(endpoint);
	}

	/** Copies the push database beside the game's other files, so the local pushes outlive a reinstall. */
	public static void BackupDatabase() {
		File database = sContext.getDatabasePath(com.solsatra.pushnotification.PushDatabaseHelper.DATABASE_NAME);
		File backup = new File(sContext.getExternalFilesDir(null), database.getName() + ".bak");
		try (InputStream in = new FileInputStream(database); OutputStream out = new FileOutputStream(backup)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		} catch (Exception e) {
		}
	}

	public static native void nativeSendPNDataToTracking(int launchedFromPN, String subject);

	public static native void nativeResetPNDataTracking();

	public static native void nativeSendRegistrationData(String registrationId);
}
