/*
 * Static wrapper around FirebaseApp and FirebaseOptions for callers that hold no Context. Init
 * stores the activity, and the methods that need a Context (getApps, the initializeApp overloads
 * and fromResource) pass that stored activity, so Init must come before them. The remaining
 * methods are passthroughs that read an app's name and options, or single fields of an options
 * object.
 */
package com.solsatra.android.phantom.frameworks.Firebase.App;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

public class AppUtils {

    private static Activity activity = null;

    static public void Init(Activity activity_p){
        try {
            activity = activity_p;
        } catch (Exception ex) {}
    }

    static public FirebaseApp[] getApps()
    {
        // Copies the library's list into an array. The zero-length argument only supplies the
        // element type, and toArray allocates an array of the right size.
        return FirebaseApp.getApps(activity).toArray(new FirebaseApp[0]);
    }

    static public FirebaseApp getInstance(String name_p)
    {
        // Looks up an app that was registered under this name by initializeApp(options, name).
        return FirebaseApp.getInstance(name_p);
    }

    static public FirebaseApp getInstance()
    {
        return FirebaseApp.getInstance();
    }

    static public FirebaseApp initializeApp(FirebaseOptions options_p)
    {
        return FirebaseApp.initializeApp(activity, options_p);
    }

    static public FirebaseApp initializeApp(FirebaseOptions options_p, String name_p)
    {
        return FirebaseApp.initializeApp(activity, options_p, name_p);
    }

    static public FirebaseApp initializeApp()
    {
        // Builds the default app from options read out of the app's resources. fromResource reads
        // the same resources but returns the options without creating an app.
        return FirebaseApp.initializeApp(activity);
    }

    static public String getName(FirebaseApp firebaseApp_p)
    {
        return firebaseApp_p.getName();
    }

    static public FirebaseOptions getOptions(FirebaseApp firebaseApp_p)
    {
        return firebaseApp_p.getOptions();
    }

    static public FirebaseOptions fromResource()
    {
        return FirebaseOptions.fromResource(activity);
    }

    static public String getApiKey(FirebaseOptions firebaseOptions_p)
    {
        return firebaseOptions_p.getApiKey();
    }

    static public String getApplicationId(FirebaseOptions firebaseOptions_p)
    {
        return firebaseOptions_p.getApplicationId();
    }

    static public String getDatabaseUrl(FirebaseOptions firebaseOptions_p)
    {
        return firebaseOptions_p.getDatabaseUrl();
    }

    static public String getGaTrackingId(FirebaseOptions firebaseOptions_p)
    {
        // Not provided by FirebaseOptions; always null.
        return null;
    }

    static public String getGcmSenderId(FirebaseOptions firebaseOptions_p)
    {
        return firebaseOptions_p.getGcmSenderId();
    }

    static public String getProjectId(FirebaseOptions firebaseOptions_p)
    {
        return firebaseOptions_p.getProjectId();
    }

    static public String getStorageBucket(FirebaseOptions firebaseOptions_p)
    {
        return firebaseOptions_p.getStorageBucket();
    }
}
