/*
 * Static bridge from native code to Firebase Analytics. Init stores the activity, loads a native
 * library and fetches the FirebaseAnalytics instance into static fields that every other method
 * reads, so Init must run first. Event parameters arrive as a flat, typed string array and are
 * turned into a Bundle. Instance-ID requests complete asynchronously through
 * AnalyticsInstanceIdListener, which calls back into native code.
 */
package com.solsatra.android.phantom.frameworks.Firebase.Analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {

    private static Activity activity = null;
    private static FirebaseAnalytics analytics = null;

    static public void Init(Activity activity_p){
        activity = activity_p;

        System.loadLibrary("NativeFirebaseAnalytics");

        analytics = FirebaseAnalytics.getInstance(activity_p);
    }

    static public void getAppInstanceId(String requestKey_p) {
        // The listener is scoped to the activity, so the Tasks API removes it if the activity
        // stops before the ID arrives. The request key is what the native side uses to match the
        // reply to its request.
        analytics.getAppInstanceId().addOnCompleteListener(activity, new AnalyticsInstanceIdListener(requestKey_p));
    }

    static public void logEvent(String name, String[] params_p) {
        Bundle bundle = CreateBundle(params_p);
        analytics.logEvent(name, bundle);
    }

    // Params come as key/value pairs; the first char of each value is its type (S, L or D).
    private static Bundle CreateBundle(String[] params_p)
    {
        Bundle bundle = new Bundle();

        if (params_p != null)
        {
            int length = params_p.length;

            // Steps by two: index i holds the key and i+1 its typed value, so the array must have
            // even length. For example, {"score","L42","name","Sbob"} gives putLong("score",42)
            // and putString("name","bob").
            for (int i = 0; i < length; i+=2)
            {
                String key = params_p[i];
                String value = params_p[i+1];

                String typeStr =  String.valueOf(value.charAt(0));
                // Strips the leading type letter. replaceFirst takes a regex, but S, L and D match
                // literally, and the first match is the leading character.
                value = value.replaceFirst(typeStr, "");

                if(typeStr.equals("S")) {
                    bundle.putString(key, value);
                }
                else if(typeStr.equals("L")) {
                    bundle.putLong(key, Long.parseLong(value));
                }
                else if(typeStr.equals("D")) {
                    bundle.putDouble(key, Double.parseDouble(value));
                }
            }
        }

        return bundle;
    }

    static public void resetAnalyticsData() {
        analytics.resetAnalyticsData();
    }

    static public void setAnalyticsCollectionEnabled(boolean enabled_p) {
        analytics.setAnalyticsCollectionEnabled(enabled_p);
    }

    static public void setCurrentScreenName(String screenName_p, String screenClass_p) {
        analytics.setCurrentScreen(activity, screenName_p, screenClass_p);
    }

    static public void setSessionTimeoutDuration(long milliseconds_p) {
        analytics.setSessionTimeoutDuration(milliseconds_p);
    }

    static public void setUserId(String userId_p) {
        analytics.setUserId(userId_p);
    }

    static public void setUserProperty(String propertyName_p, String propertyValue_p) {
        analytics.setUserProperty(propertyName_p, propertyValue_p);
    }

    static public native void OnGetAppInstanceIDCompleted(String requestKey_p, String id_p);
}
