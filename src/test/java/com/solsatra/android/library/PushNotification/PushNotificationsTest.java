/*
 * Robolectric tests for the push notification layer. Remote messages from Firebase and GCM become
 * notifications, broadcasts and engine calls, and taps and deletes on a notification are handled
 * by small services. Local alarms are kept in a SQLite Message table, scheduled with AlarmManager,
 * then shown and removed. Remote images are fetched through a chain of three local servers and
 * cached with their ETags and timestamps, and the notification builder is picked by API level.
 * SimplifiedAndroidUtils keeps push state in static fields, so forgetEarlierPushes resets it
 * before each test; startGame must run before any helper that reads game or app.
 */
package com.solsatra.android.library.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.solsatra.android.GLUtils.PushBuilders.ChannelPushBuilder;
import com.solsatra.android.GLUtils.PushBuilders.CompatPushBuilder;
import com.solsatra.android.GLUtils.PushBuilders.LegacyPushBuilder;
import com.solsatra.android.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.android.GLUtils.PushBuilders.StylePushBuilder;
import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.LocalServer;
import com.solsatra.car.tycoon.game.MainActivity;
import com.solsatra.pushnotification.PushDatabaseHelper;
import com.solsatra.pushnotification.PushMessageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
	/**
	 * Both fields are set by startGame and stay null until it runs.
	 */
	private ActivityController<MainActivity> game;
	private Application app;

	/** Pushes keep their state for the life of the process; each test starts as a new process would. */
	@org.junit.Before
	public void forgetEarlierPushes() {
		// Clears the stored push data, drops the database handler so the next use opens one anew,
		// and turns off tracking reset and the custom sound and image flags.
		SimplifiedAndroidUtils.mData.clear();
		SimplifiedAndroidUtils.mPushDBHandler = null;
		SimplifiedAndroidUtils.shouldResetPNTracking = false;
		SimplifiedAndroidUtils.useCustomSound = SimplifiedAndroidUtils.useCustomImage = false;
		SimplifiedAndroidUtils.LaunchPNClearStack(null, null);
	}

	private void startGame() {
		// idle runs the startup tasks posted to the main looper, and clearing the log afterwards
		// leaves only the lines the test itself causes.
		game = Robolectric.buildActivity(MainActivity.class).setup();
		app = game.get().getApplication();
		idle();
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work on a service's own thread. */
	private static void await(Callable<Boolean> done) throws Exception {
		// Tries up to 500 times, sleeping 10 ms and draining the main looper each time so results
		// a service posts back can land; the final assert fails the test if the condition never
		// became true.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.call());
	}

	private static void startService(Class<? extends Service> service, Intent intent) {
		// startCommand(0, 1) passes no flags and start id 1, so onStartCommand runs once with the
		// given intent right after onCreate.
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
	}

	private List<Notification> shown() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static RemoteMessage fcmMessage(String... data) {
		// Every message carries the notification title "New offer"; the first test shows that the
		// shown notification takes its title from the subject data field instead.
		Bundle extras = new Bundle();
		extras.putString("gcm.notification.title", "New offer");
		// Arguments are read in key and value pairs, and a trailing unpaired argument is skipped
		// by the i + 1 < length test; fcmMessage("body", "x") adds one data entry.
		for (int i = 0; i + 1 < data.length; i += 2)
			extras.putString(data[i], data[i + 1]);
		return new RemoteMessage(extras);
	}

	@Test
	public void firebaseMessageBecomesABroadcastAndANotificationWhoseTapTellsTheEngineOnResume() throws Exception {
		startGame();
		Robolectric.buildService(FirebaseMessageService.class).create().get()
				.onMessageReceived(fcmMessage("id", "91", "subject", "Race day", "body", "The cup starts now", "type", "info"));
		Notification notification = shown().get(0);
		assertEquals("Race day", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The cup starts now", notification.extras.getString(Notification.EXTRA_TEXT));
		// The same push is also sent as a broadcast whose extra holds the message as JSON, subject
		// included.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.solsatra.android.library_pushbroadcast", broadcast.getAction());
		assertEquals("Race day", new org.json.JSONObject(broadcast.getStringExtra("get_broadcast_push")).getString("subject"));

		// The content intent targets LaunchPushService rather than the activity; running that
		// service with the saved intent is what starts MainActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LaunchPushService.class.getName(), tap.getComponent().getClassName());
		startService(LaunchPushService.class, tap);
		// The service starts the activity from its own thread, so the test waits until Robolectric
		// has recorded a started activity.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		game.pause();
		ShadowLog.clear();
		game.resume();
		// The first resume after the tap resets tracking and then sends flag 1 with the subject;
		// the next resume sends the same line again without the reset.
		assertEquals(Arrays.asList("nativeResetPNDataTracking", "nativeSendPNDataToTracking 1 Race day"), pushLines());
		ShadowLog.clear();
		game.pause().resume();
		assertEquals(Arrays.asList("nativeSendPNDataToTracking 1 Race day"), pushLines());
	}

	@Test
	public void noNotificationWhileNotificationsAreOff() {
		startGame();
		// commit writes the flag at once, so the service sees notifications as off when the
		// message arrives.
		Prefs.get(app).edit().putBoolean(Prefs.ENABLED, false).commit();
		Robolectric.buildService(FirebaseMessageService.class).create().get()
				.onMessageReceived(fcmMessage("body", "The cup starts now"));
		assertTrue(shown().isEmpty());
	}

	@Test
	public void aRefreshedTokenIsFetched() throws Exception {
		startGame();
		startService(FirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
		await(() -> EngineLog.lines("FirebaseInstanceId").size() == 1);
		// Exactly one FirebaseInstanceId line is expected, carrying "token" and 36 hex digits and
		// dashes.
		assertTrue(EngineLog.lines("FirebaseInstanceId").get(0).matches("token [0-9a-f-]{36}"));
	}

	@Test
	public void gcmRegistrationReachesTheEngineAndTheStoreAndItsMessagesShow() throws Exception {
		startGame();
		startService(com.solsatra.android.library.GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		await(() -> EngineLog.lines().contains("nativeSendRegistrationData reg-42"));
		// The handler's database is a private field read by reflection; the check answers false
		// while the handler or its database is still null, so await keeps polling until the gcm
		// endpoint row holds "reg-42".
		await(() -> {
			android.database.sqlite.SQLiteDatabase db = SimplifiedAndroidUtils.mPushDBHandler == null ? null
					: ReflectionHelpers.getField(SimplifiedAndroidUtils.mPushDBHandler, "db");
			if (db == null)
				return false;
			try (Cursor endpoint = db.rawQuery("SELECT registration_id FROM Endpoint WHERE transport = ?", new String[] { "gcm" })) {
				return endpoint.moveToFirst() && endpoint.getString(0).equals("reg-42");
			}
		});
		// As Android delivers it: the broadcast reaches the manifest's receiver, which starts the service.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("id", "77").putExtra("title", "Garage").putExtra("body", "Your car is ready"));
		idle();
		// Robolectric records started services without running them, so the recorded intent is
		// checked first and then run by hand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(com.solsatra.android.library.GCMIntentService.class.getName(), started.getComponent().getClassName());
		startService(com.solsatra.android.library.GCMIntentService.class, started);
		await(() -> shown().size() == 1);
		assertEquals("Garage", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
	}

	private void storeAlarm(String id, long time) {
		// Inserts one Message row; its schedule_time is the trigger time, and the lID inside
		// message_content repeats the alarm id.
		PushMessageStore store = new PushMessageStore(app);
		store.open();
		ContentValues row = new ContentValues();
		row.put("pn_alarm_id", id);
		row.put("creation_time", 0L);
		row.put("schedule_time", time);
		row.put("type", "info");
		row.put("message_content", "{\"body\":\"Fuel is full\",\"type\":\"info\",\"lID\":\"" + id + "\"}");
		store.insertMessage(row);
	}

	private int storedAlarms() {
		// Counts the Message rows through a separate helper, not through the store that wrote
		// them.
		try (Cursor rows = new PushDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Message", null)) {
			rows.moveToFirst();
			return rows.getInt(0);
		}
	}

	@Test
	public void aLocalAlarmShowsAndIsDeletedAndTheDatabaseBackedUp() throws Exception {
		startGame();
		storeAlarm("fuel", 1000L);
		// The alarm's content goes in a Bundle under the package name plus ".alarm_content", and
		// onReceive is called directly so no alarm has to go off.
		Intent alarm = new Intent(app, LocalPushReceiver.class);
		Bundle content = new Bundle();
		content.putString("body", "Fuel is full");
		content.putString("type", "info");
		content.putString("lID", "fuel");
		alarm.putExtra(app.getPackageName() + ".alarm_content", content);
		new LocalPushReceiver().onReceive(app, alarm);
		// With no title in the content the app name is shown; the fired alarm's row is gone, and a
		// non-empty push.db.bak has been written to the external files directory.
		assertEquals(getString(com.solsatra.android.library.R.string.atlas_app_name), shown().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(0, storedAlarms());
		assertTrue(new File(app.getExternalFilesDir(null), "push.db.bak").length() > 0);
	}

	private String getString(int id) {
		return app.getString(id);
	}

	@Test
	public void afterBootTheStoredAlarmsAreSetAgainAndCanBeFiredOrCancelled() {
		startGame();
		storeAlarm("fuel", 5000L);
		storeAlarm("tyres", 9000L);
		// On boot the receiver schedules an alarm for each stored row: two here, the first at 5000
		// ms.
		new LocalPushReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals(5000L, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
		// Cancelling "fuel" leaves one scheduled alarm.
		LocalPushManager.CancelAlarm(app, "fuel");
		assertEquals(1, alarms.getScheduledAlarms().size());

		// A boot intent carrying pn_ddms_flag "1" fires the stored alarm named by pn_alarm_id; its
		// body is shown and one row is left in the table.
		new LocalPushReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("pn_ddms_flag", "1").putExtra("pn_alarm_id", "tyres"));
		idle();
		assertEquals("Fuel is full", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, storedAlarms());
	}

	private static List<String> pushLines() {
		// Keeps only tracking lines with those two prefixes, in log order.
		return EngineLog.startingWith("nativeResetPNDataTracking", "nativeSendPNDataToTracking");
	}

	@Test
	public void aGameLaunchedByThePlayerTellsTheEngineSo() {
		startGame();
		game.pause();
		ShadowLog.clear();
		game.resume();
		// A launch the player made, not a push, sends flag 0 and an empty text after the trailing
		// space.
		assertEquals(Arrays.asList("nativeSendPNDataToTracking 0 "), pushLines());
	}

	@Test
	public void pushesStackInOneNotificationUntilThePlayerClearsIt() throws Exception {
		startGame();
		// Both pushes use the same launch intent and stack into one notification whose number is
		// 2.
		Intent launch = SimplifiedAndroidUtils.getLaunchIntent(app, "a", "info", null, null);
		SimplifiedAndroidUtils.generateNotification(app, "First", "Garage", "info", launch, null);
		SimplifiedAndroidUtils.generateNotification(app, "Second", "Garage", "info", launch, null);
		Notification notification = shown().get(0);
		assertEquals(1, shown().size());
		assertEquals(2, notification.number);
		// The delete intent runs DeletePushService, which works off the test thread; the 200 ms
		// sleep gives it time to clear the stack before the next push.
		startService(DeletePushService.class, shadowOf(notification.deleteIntent).getSavedIntent());
		Thread.sleep(200);
		SimplifiedAndroidUtils.generateNotification(app, "Third", "Garage", "info", launch, null);
		// After the clear the new notification's number is back to 0.
		assertEquals(0, shown().get(0).number);
	}

	@Test
	public void notificationImageIsFetchedShownCachedAndExpires() throws Exception {
		startGame();
		// The test certificate is trusted for the local servers, and a 20 × 10 PNG serves as the
		// image.
		LocalServer.trustTestCertificate();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		try (LocalServer iris = new LocalServer(true); LocalServer pandora = new LocalServer(false); LocalServer eve = new LocalServer(false)) {
			// The library reads eve's datacenter list and the dc1 URLs, which name pandora;
			// pandora's asset lookup answers with iris's host, and iris serves "trophy" with ETag
			// "v1".
			iris.answer("/assets/CLIENT_ID/trophy", 200, png.toByteArray(), "ETag", "v1");
			pandora.answer("/locate?service=asset", 200, iris.host());
			eve.answer("/config/CLIENT_ID/datacenters/dc1/urls", 200, "{\"pandora\":\"" + pandora.url() + "\"}")
					.answer("/config/CLIENT_ID/datacenters", 200, "[{\"name\":\"dc1\",\"status\":\"active\",\"preferred\":true}]");
			Prefs.get(app).edit().putString("eve_service_url", eve.url()).commit();

			Robolectric.buildService(FirebaseMessageService.class).create().get()
					.onMessageReceived(fcmMessage("body", "You won a trophy", "image", "trophy"));
			Bundle shown = shown().get(0).extras;
			assertEquals(Notification.BigPictureStyle.class.getName(), shown.getString(Notification.EXTRA_TEMPLATE));
			// The image is shown in big picture style at its 20 pixel width, and the ETag "v1" has
			// been stored for "trophy".
			assertEquals(20, ((Bitmap) shown.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
			assertEquals("v1", PNImageHelper.getEtagAssetFromFile(app, "trophy"));
			assertTrue(RemoteImageManager.GetRemoteAsset(app));
			// GetRemoteAsset on the cached image succeeds, and iris has now served two requests in
			// all: this one and the one made for the message.
			assertEquals(2, iris.requests.size());
			assertNotNull(PNImageHelper.LoadBitmapImageFromStorage(app, "trophy"));

			// An image the server fails to send ends the wait at once.
			iris.answer("/assets/CLIENT_ID/medal", 500, new byte[0], "ETag", "v2");
			SimplifiedAndroidUtils.CustomImageName = "medal";
			long start = System.currentTimeMillis();
			// A 500 answer makes the fetch return false, well under five seconds.
			assertFalse(RemoteImageManager.GetRemoteAsset(app));
			assertTrue(System.currentTimeMillis() - start < 5000);
			SimplifiedAndroidUtils.CustomImageName = "trophy";

			// loadMap reads the stored time log, which is then cleared so "trophy" is its only
			// entry, dated 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms ago; the expiry check then
			// removes its file.
			PNImageHelper.loadMap(app);
			PNImageHelper.getmTimeLog().clear();
			PNImageHelper.addAsset(app, "trophy", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
			PNImageHelper.checkAndRemoveExpiredResouce(app);
			assertNull(PNImageHelper.LoadBitmapImageFromStorage(app, "trophy"));
		}
	}

	@Test
	public void buildersFollowTheApiLevelDoNotDisturbAndTheCustomSoundAndImage() {
		startGame();
		int sdk = Build.VERSION.SDK_INT;
		try {
			// Each pair holds an SDK level and an index into the expected classes: 26 gives the
			// channel builder, 16 the style builder, 11 the legacy one and 10 the compat one.
			for (int[] level : new int[][] { { 26, 0 }, { 16, 1 }, { 11, 2 }, { 10, 3 } }) {
				ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level[0]);
				Class<?> expected = new Class<?>[] { ChannelPushBuilder.class, StylePushBuilder.class, LegacyPushBuilder.class, CompatPushBuilder.class }[level[1]];
				assertEquals(expected, PushBuilder.getBuilder(app).getClass());
			}
		} finally {
			// SDK_INT is a static field read by later code, so the finally block restores the real
			// value.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		SimplifiedAndroidUtils.useCustomSound = true;
		SimplifiedAndroidUtils.CustomSoundName = "pn_sound";
		SimplifiedAndroidUtils.useCustomImage = true;
		SimplifiedAndroidUtils.CustomImageName = "pn_image";
		// The local asset is loaded before building, so the builder can show the custom image in
		// big picture style.
		RemoteImageManager.GetLocalAsset(app);
		PushBuilder builder = PushBuilder.getBuilder(app);
		builder.setTitle("Garage");
		Notification custom = builder.build();
		// The custom sound becomes a raw resource URI built from the package name and
		// CustomSoundName.
		assertEquals("android.resource://" + app.getPackageName() + "/raw/pn_sound", custom.sound.toString());
		assertEquals(Notification.BigPictureStyle.class.getName(), custom.extras.getString(Notification.EXTRA_TEMPLATE));

		SimplifiedAndroidUtils.useCustomSound = false;
		// Without the custom sound the builder asks for all default effects.
		Notification plain = builder.build();
		assertEquals(Notification.DEFAULT_ALL, plain.defaults);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Policy access is granted first so setInterruptionFilter is allowed; with the filter set
		// to none the builder asks for no default effects.
		shadowOf(manager).setNotificationPolicyAccessGranted(true);
		manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
		assertEquals(0, builder.build().defaults);
	}
}
