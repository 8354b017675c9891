package com.solsatra.android.library.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.solsatra.pushnotification.PushDatabaseHelper;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Local pushes: each waits in the push database (table Message, its content a JSON object) and
 * with the AlarmManager until its time, when LocalPushReceiver shows it.
 */
public class LocalPushManager {

	/** The broadcast that shows the local push: its content under "<package>.alarm_content". */
	private static PendingIntent alarmIntent(Context context, String alarmId, Bundle content) {
		Intent intent = new Intent(context, LocalPushReceiver.class);
		if (content != null)
			intent.putExtra(context.getPackageName() + ".alarm_content", content);
		return PendingIntent.getBroadcast(context, alarmId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static Bundle content(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		Bundle content = new Bundle();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			content.putString(key, object.getString(key));
		}
		return content;
	}

	private static Cursor query(Context context, String selection, String[] args) {
		return new PushDatabaseHelper(context).getReadableDatabase().query("Message",
				new String[] { "pn_alarm_id", "schedule_time", "message_content" }, selection, args, null, null, null);
	}

	/** Shows the stored local push at once. */
	public static void TriggerAlarm(Context context, String alarmId) {
		try (Cursor row = query(context, "pn_alarm_id = ?", new String[] { alarmId })) {
			if (row.moveToFirst())
				alarmIntent(context, alarmId, content(row.getString(2))).send();
		} catch (Exception e) {
		}
	}

	/** Sets the alarm of every stored local push again, as after the device restarted. */
	public static void LoadAlarmInfo(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		try (Cursor row = query(context, null, null)) {
			while (row.moveToNext())
				alarms.set(AlarmManager.RTC_WAKEUP, row.getLong(1), alarmIntent(context, row.getString(0), content(row.getString(2))));
		} catch (Exception e) {
		}
	}

	public static void CancelAlarm(Context context, String alarmId) {
		PendingIntent intent = alarmIntent(context, alarmId, null);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(intent);
		intent.cancel();
	}
}
