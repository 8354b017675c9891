/*
 * Wraps the Fabric Crashlytics and Answers SDKs behind static methods. Init builds Fabric with the
 * Crashlytics and NDK kits and blocks the calling thread on a latch until Fabric reports success
 * or failure. The Answers event methods check Fabric.isInitialized and do nothing before that
 * point. Custom attributes arrive as JSON text and custom exceptions as a delimited stack-trace
 * string, and both are parsed here. The setters and event loggers swallow every exception;
 * ForceTestCrash, LogException and LogCustomException have no such guard.
 */
package com.solsatra.android.phantom.frameworks.Firebase.Crashlytics;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.InitializationCallback;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashlyticsUtils {

    private static Context context = null;

    public static void Init(Context context_p) {
        context = context_p;

        // Any exception is swallowed here, including InterruptedException from the wait, so Init
        // returns normally even when setup fails. The failure exception returned by awaitException
        // is not read.
        try {
            ResultCallback resultCallback = new ResultCallback();

            Crashlytics crashlyticsKit = new Crashlytics();
            CrashlyticsNdk crashlyticsNdkKit = new CrashlyticsNdk();

            // The initialization callback passed here is the only thing that releases the latch
            // awaited below. Without it, Init would block forever.
            Fabric.with(
                    new Fabric.Builder(context)
                            .kits(crashlyticsKit, crashlyticsNdkKit)
                            .initializationCallback(resultCallback)
                            .build());

            // Blocks until Fabric reports success or failure.
            resultCallback.awaitException();

        } catch (Exception e) {
        }
    }

    /**
     * One-shot link from Fabric's callback to the waiting Init thread: a latch with a count of
     * one, released by either success or failure, with any failure exception kept for
     * awaitException.
     */
    private static class ResultCallback implements InitializationCallback<Fabric> {
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Stays null on success. It is written before countDown, so the latch's happens-before
         * guarantee makes it visible to the thread returning from await.
         */
        private Exception exception = null;

        public Exception awaitException() throws InterruptedException {
            latch.await();
            return exception;
        }

        @Override
        public void success(Fabric fabric) {
            onFabricReady(fabric);
        }

        @Override
        public void failure(Exception e) {
            exception = e;
            countDown();
        }

        private void countDown() {
            latch.countDown();
        }

        public void onFabricReady(Fabric fabric) {
            countDown();
        }
    }

    public static void SetUserId(String userID_p) {
        try {
            Crashlytics.setUserIdentifier(userID_p);
        } catch (Exception e) {
        }
    }

    public static void SendLog(String message) {
        try {
            Crashlytics.log(message);
        } catch (Exception e) {
        }
    }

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

    public static void SetKeyString(String key, String value) {
        try {
            Crashlytics.setString(key, value);
        } catch (Exception e) {
        }
    }

    public static void LogCustomEventWithName(String eventName, String customDictString) {
        try {
            // Answers events are dropped silently until Init has initialized Fabric.
            if (Fabric.isInitialized()) {
                CustomEvent event = new CustomEvent(eventName);
                AddCustomAttributes(event, customDictString);

                Answers.getInstance().logCustom(event);
            }
        } catch (Exception e) {
        }
    }

    public static void LevelStart(String levelname_p, String customAttributes_p) {
        try {
            if (Fabric.isInitialized()) {
                LevelStartEvent event = new LevelStartEvent();

                event.putLevelName(levelname_p);

                AddCustomAttributes(event, customAttributes_p);

                Answers.getInstance().logLevelStart(event);
            }
        } catch (Exception e) {
        }
    }

    public static void LevelEnd(String levelname_p, float score_p, boolean success_p, String customAttributes_p) {
        try {
            if (Fabric.isInitialized()) {
                LevelEndEvent event = new LevelEndEvent();
                // The level name is optional here and left unset when null, whereas LevelStart
                // passes its name through as given.
                if (levelname_p != null) {
                    event.putLevelName(levelname_p);
                }

                event.putSuccess(success_p);

                event.putScore((double) score_p);

                AddCustomAttributes(event, customAttributes_p);

                Answers.getInstance().logLevelEnd(event);
            }
        } catch (Exception e) {
        }
    }

    // Attributes come as a JSON array of objects; every key of every object is added.
    private static void AddCustomAttributes(AnswersEvent event_p, String customAttributes_p) {
        if (customAttributes_p != null) {
            try {
                // Expects text such as [{"world":"1"},{"lives":3}], and each value is stored via
                // toString, so 3 becomes "3". Malformed JSON, or an element that is not an object,
                // throws JSONException and stops the loop; attributes already added stay on the
                // event.
                JSONArray jsonArray = new JSONArray(customAttributes_p);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    Iterator<String> keys = jObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        event_p.putCustomAttribute(key, jObject.get(key).toString());
                    }
                }
            } catch (JSONException ex) {
            }
        }
    }

    public static void ForceTestCrash() {
        // Makes Crashlytics crash the app. There is no try block, so the crash propagates to the
        // caller.
        Crashlytics.getInstance().crash();
    }

    public static void LogException(String stackTrace) {
        // Records a non-fatal exception whose message is the given text. Its stack trace is this
        // method's call site, not the text.
        Crashlytics.logException(new Exception(stackTrace));
    }

    public static void LogCustomException(String stackTrace) {
        CrashlyticsThrowable ex = new CrashlyticsThrowable(stackTrace);
        Crashlytics.getInstance();
        Crashlytics.logException(ex);
    }

    // Builds its stack trace from a "////"-separated list of class, method, file and line groups.
    private static class CrashlyticsThrowable extends Throwable {
        StackTraceElement[] st;

        public CrashlyticsThrowable(String stackTraceArray) {

            String[] stackTrace = stackTraceArray.split(Pattern.quote("////"));

            // Each frame takes four fields, and leftover fields are ignored. For example,
            // "A////run////A.java////12////B" splits into 5 parts and gives one frame,
            // A.run(A.java:12).
            int length = stackTrace.length / 4;

            st = new StackTraceElement[length];

            for (int i = 0; i < length; i++) {
                String declaringClass = stackTrace[i * 4];
                String methodName = stackTrace[i * 4 + 1];
                String fileName = stackTrace[i * 4 + 2];
                int lineNumber = Integer.parseInt(stackTrace[i * 4 + 3]);

                st[i] = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
            }
        }

        @Override
        public StackTraceElement[] getStackTrace() {
            // Replaces the trace Throwable captured at construction, so callers of getStackTrace
            // see the parsed frames instead of where this object was created.
            return st;
        }
    }
}
