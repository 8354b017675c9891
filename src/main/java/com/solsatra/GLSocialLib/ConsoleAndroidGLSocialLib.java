/*
 * Writes the social library's messages to the Android log under one shared tag, with one method
 * for each severity.
 */
package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * The social library's log, one method a level.
 */
public class ConsoleAndroidGLSocialLib {
	private static final String TAG = "GLSocialLib";

	public static void Log_Verbose(String message) {
		Log.v(TAG, message);
	}

	public static void Log_Debug(String message) {
		Log.d(TAG, message);
	}

	public static void Log_Info(String message) {
		Log.i(TAG, message);
	}

	/**
	 * Minor errors are logged at warning level, not error level.
	 */
	public static void Log_Minor_Error(String message) {
		Log.w(TAG, message);
	}

	public static void Log_Major_Error(String message) {
		Log.e(TAG, message);
	}

	public static void Log_Fatal_Error(String message) {
		Log.wtf(TAG, message);
	}
}
