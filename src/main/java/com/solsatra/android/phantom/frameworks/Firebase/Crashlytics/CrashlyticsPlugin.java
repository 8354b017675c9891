/*
 * A plugin whose lifecycle hooks do nothing except attach, which stores the activity that
 * CrashlyticStart later passes to CrashlyticsUtils.Init, so attach must run before
 * CrashlyticStart. The static methods are thin entry points that forward Answers level and custom
 * events, Crashlytics keys, log lines, custom stack traces and the user ID to CrashlyticsUtils.
 */
package com.solsatra.android.phantom.frameworks.Firebase.Crashlytics;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class CrashlyticsPlugin implements Plugin {
	private static Activity activity = null;

	@Override
	public void attach(Activity activity_p, ViewGroup layout_p) {
		activity = activity_p;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
		// Returns false for every request code, leaving activity results to other handlers.
		return false;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

    public static void AnswerLogLevelStart(String levelName_p, String customAttributes_p)
    {
        CrashlyticsUtils.LevelStart(levelName_p, customAttributes_p);
    }

    public static void AnswerLogLevelEnd(String levelName_p, float score_p, boolean success_p, String customAttributes_p)
    {
        CrashlyticsUtils.LevelEnd(levelName_p, score_p, success_p, customAttributes_p);
    }

    public static void AnswerLogCustomEventWithName(String eventName_p, String customAttributes_p)
    {
        CrashlyticsUtils.LogCustomEventWithName(eventName_p, customAttributes_p);
    }

    /**
     * These setters take the value first and the key second, while CrashlyticsUtils takes the key
     * first, so each one swaps the order when it forwards.
     */
    public static void CrashlyticSetStringValue(String value_p, String key_p)
    {
        CrashlyticsUtils.SetKeyString(key_p, value_p);
    }

    public static void CrashlyticSetObjectValue(String value_p, String key_p)
    {
        // Object values arrive as strings and are stored exactly like string values.
        CrashlyticsUtils.SetKeyString(key_p, value_p);
    }

    public static void CrashlyticSetIntValue(int value_p, String key_p)
    {
        CrashlyticsUtils.SetKeyInt(key_p, value_p);
    }

    public static void CrashlyticSetBoolValue(boolean value_p, String key_p)
    {
        CrashlyticsUtils.SetKeyBool(key_p, value_p);
    }

    public static void  CrashlyticSetFloatValue(float value_p, String key_p)
    {
        CrashlyticsUtils.SetKeyFloat(key_p, value_p);
    }

    public static void CrashlyticLog(String message_p)
    {
        CrashlyticsUtils.SendLog(message_p);
    }

    public static void CrashlyticRecordCustomException(String stackTrace_p)
    {
        // The string must use the "////"-separated format that CrashlyticsThrowable parses.
        CrashlyticsUtils.LogCustomException(stackTrace_p);
    }

    public static void CrashlyticStart()
    {
        CrashlyticsUtils.Init(activity);
    }

    public static boolean CrashlyticAvailable()
    {
        // Reports true unconditionally, whether or not CrashlyticStart has run.
        return true;
    }

    public static void CrashlyticSetUserId(String userID)
    {
        CrashlyticsUtils.SetUserId(userID);
    }
}
