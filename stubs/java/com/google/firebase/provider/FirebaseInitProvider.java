/*
 * Stand-in for Firebase (app and options): apps are kept by name in this process, and the default
 * app is made at start from the google-services string resources, as the SDK does.
 */
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

/** Makes the default app when the application starts, before any activity. */
public class FirebaseInitProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		FirebaseApp.initializeApp(getContext());
		return false;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
