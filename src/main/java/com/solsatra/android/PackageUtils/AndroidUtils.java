/*
 * Reads one boolean from a named private SharedPreferences file, falling back to the given
 * default.
 */
package com.solsatra.android.PackageUtils;

import android.content.Context;

import com.solsatra.android.FrameworkApplication;

/**
 * Reads the game's stored settings.
 */
public class AndroidUtils {
	/**
	 * defaultValue is unboxed, so a null default throws NullPointerException.
	 */
	public static boolean GetPreferenceBool(String key, String prefsFile, Boolean defaultValue) {
		return FrameworkApplication.getContext().getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
}
