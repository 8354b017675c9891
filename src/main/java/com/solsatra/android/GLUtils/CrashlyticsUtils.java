/*
 * Provides static wrappers around Crashlytics and Answers. Fabric starts only when a stored
 * preference or the caller enables it, and most wrappers swallow any SDK exception. Answers events
 * get custom attributes parsed from a JSON array of objects and are dropped when Fabric is not
 * initialized. A custom exception path turns a delimited string of frames into a Throwable whose
 * stack trace is those frames.
 */
package com.solsatra.android.GLUtils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.solsatra.android.PackageUtils.AndroidUtils;

import io.fabric.sdk.android.Fabric;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashlyticsUtils {
    /**
     * Default used when the CrashlyticsEnabled preference is missing. With false, Init(context)
     * starts nothing until the preference is set or forceEnable is passed.
     */
    private static Boolean enabledByDefault = false;

    public static void Init(Context context) {
        CrashlyticsUtils.Init(context, false);
    }

    public static void Init(Context context, boolean forceEnable) {
        try {
            if (IsEnabled() || forceEnable) {
                // Registers both the Java and NDK crash kits. An exception here is swallowed,
                // leaving Fabric uninitialized so the event methods below return early.
                Fabric.with(context, new Crashlytics(), new CrashlyticsNdk());
            }
        } catch (Exception e) {
        }
    }

    public static boolean IsEnabled() {
        return AndroidUtils.GetPreferenceBool("CrashlyticsEnabled", "CrashlyticsPrefs", enabledByDefault);
    }

    public static void SetUserId(String id){
        try {
            Crashlytics.setUserIdentifier(id);
        } catch (Exception e) {
        }
    }

    public static void SendLog(String message) {
        try {
            Crashlytics.log(message);
        } catch (Exception e) {
        }
    }

    /**
     * The key setters have no Fabric.isInitialized check, so whatever the SDK throws when it is
     * not started is caught and ignored.
     */
    public static void SetKeyInt(String key, int value) {
        try {
            Crashlytics.setInt(key, value);
        } catch (Exception e) {
        }
    }

    public static void SetKeyFloat(String key, float value) {
        try {
            Crashlytics.setFloat(key, value);
        } catch (Exception e) {
        }
    }

    public static void SetKeyDouble(String key, double value) {
        try {
            Crashlytics.setDouble(key, value);
        } catch (Exception e) {
        }
    }

    public static void SetKeyBool(String key, boolean value) {
        try {
            Crashlytics.setBool(key, value);
        } catch (Exception e) {
        }
    }

    public static void SetKeyString(String key, String string) {
        try {
            Crashlytics.setString(key, string);
        } catch (Exception e) {
        }
    }

    public static void LogCustomEventWithName(String Name, String CustomAttributesAsJSON) {
        try {
            // Events are dropped silently when Fabric was never started.
            if (!Fabric.isInitialized()) return;
            CustomEvent event = new CustomEvent(Name);
            CrashlyticsUtils.AddCustomAttributes(event, CustomAttributesAsJSON);
            Answers.getInstance().logCustom(event);
        } catch (Exception e) {
        }
    }

    public static void LevelStart(String levelName, String CustomAttributesAsJSON) {
        try {
            if (!Fabric.isInitialized()) return;
            LevelStartEvent event = new LevelStartEvent();
            event.putLevelName(levelName);
            CrashlyticsUtils.AddCustomAttributes(event, CustomAttributesAsJSON);
            Answers.getInstance().logLevelStart(event);
        } catch (Exception e) {
        }
    }

    public static void LevelEnd(String levelName, float score, boolean isSuccess, String CustomAttributesAsJSON) {
        try {
            if (!Fabric.isInitialized()) return;
            LevelEndEvent event = new LevelEndEvent();
            // A null levelName is skipped instead of passed, and the float score is widened to
            // double.
            if (levelName != null) event.putLevelName(levelName);
            event.putSuccess(isSuccess);
            event.putScore((double) score);
            CrashlyticsUtils.AddCustomAttributes(event, CustomAttributesAsJSON);
            Answers.getInstance().logLevelEnd(event);
        } catch (Exception e) {
        }
    }

    /**
     * Expects a JSON array of objects and adds each key with its value's toString, so
     * [{"a":1},{"b":"x"}] adds a="1" and b="x". Null input adds nothing. A parse error or a
     * non-object element stops the loop but keeps the attributes added before it.
     */
    private static void AddCustomAttributes(AnswersEvent event, String CustomAttributesAsJSON) {
        if (CustomAttributesAsJSON != null) {
            try {
                JSONArray arr = new JSONArray(CustomAttributesAsJSON);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        event.putCustomAttribute(key, obj.get(key).toString());
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Unlike the wrappers above, this method and the two logging methods below have no try/catch,
     * so SDK exceptions reach the caller.
     */
    public static void ForceTestCrash() {
        Crashlytics.getInstance().crash();
    }

    public static void LogException(String exception) {
        Crashlytics.logException(new Exception(exception));
    }

    public static void LogCustomException(String exception) {
        CrashlyticsThrowable throwable = new CrashlyticsThrowable(exception);
        Crashlytics.getInstance();
        Crashlytics.logException(throwable);
    }

    /**
     * Throwable that reports a stack parsed from a string instead of the one recorded where it was
     * created.
     */
    private static class CrashlyticsThrowable extends Throwable {
        StackTraceElement[] stackTrace;

        public CrashlyticsThrowable(String stackString) {
            // Fields are split on the literal "////" and read in groups of four: class, method,
            // file, line. "A////run////A.java////12" gives 4 parts and one frame. The integer
            // division ignores leftover parts short of a full group, and a non-numeric line throws
            // NumberFormatException out of the constructor.
            String []stackComponents = stackString.split(Pattern.quote("////"));
            int numOfStacks = stackComponents.length / 4;
            stackTrace = new StackTraceElement[numOfStacks];

            for (int i = 0; i < numOfStacks; i++) {
                String declaringClass = stackComponents[4 * i + 0];
                String methodName = stackComponents[4 * i + 1];
                String fileName = stackComponents[4 * i + 2];
                int lineNumber = Integer.parseInt(stackComponents[4 * i + 3]);

                stackTrace[i] = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
            }
        }

        @Override
        public StackTraceElement[] getStackTrace() {
            return stackTrace;
        }
    }
}
