package com.solsatra.pushnotification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push database: the local pushes waiting for their time (Message) and the registrations of
 * this device for online pushes (Endpoint).
 */
public class PushDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "push.db";
	private static final int DATABASE_VERSION = 1;

	public PushDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Message (_id INTEGER PRIMARY KEY AUTOINCREMENT, pn_alarm_id TEXT, creation_time INTEGER, "
				+ "schedule_time INTEGER, message_group TEXT, type TEXT, message_content TEXT)");
		db.execSQL("CREATE TABLE Endpoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, transport TEXT UNIQUE, registration_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
