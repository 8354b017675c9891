/*
 * Wraps one shared FirebaseAnalytics instance in static methods that log events or reset analytics
 * data. Init must run first. Until then every method sees a null instance and does nothing, so
 * earlier calls are silently dropped.
 */
package com.solsatra.android.library.GoogleFirebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleFirebase
{
  public static Context appContext;
  private static String TAG_NAME = "GoogleFirebase";
  private static FirebaseAnalytics m_FirebaseAnalytics;
  
  static
  {
    m_FirebaseAnalytics = null;
    appContext = null;
  }
  
  public static void Init(Context context)
  {
    appContext = context;
    // Calling Init again replaces both the stored context and the analytics instance.
    m_FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
  }
  
  public static void imAliveFirebase()
  {
    if (m_FirebaseAnalytics != null) {}
  }
  
  public static void resetAnalyticsDataFirebase()
  {
    if (m_FirebaseAnalytics != null) {
      m_FirebaseAnalytics.resetAnalyticsData();
    }
  }
  
  public static void sendDummyEventFirebase()
  {
    if (m_FirebaseAnalytics != null)
    {
      String category = "DUMMY_EVENT_TRACK";
      String action = "NONE";
      String label = "NONE";
      String value = "0";
      Bundle bundle = new Bundle();
      bundle.putString("Action", action);
      bundle.putString("Label", label);
      bundle.putString("Value", value);
      // Logs under the event name "DUMMY_EVENT_TRACK" with fixed parameters, and the value goes in
      // as the string "0".
      m_FirebaseAnalytics.logEvent(category, bundle);
    }
  }
  
  public static void trackEventFirebase(String category, String action, String label, Long value)
  {
    try
    {
      if (m_FirebaseAnalytics != null)
      {
        Bundle bundle = new Bundle();
        bundle.putString("Action", action);
        bundle.putString("Label", label);
        // A null value leaves out the "Value" key entirely. Otherwise 5L is stored as the string
        // "5", not as a number.
        if (value != null) {
          bundle.putString("Value", String.valueOf(value));
        }
        // The category is passed as the Firebase event name, and any exception from building or
        // logging the event is caught and ignored.
        m_FirebaseAnalytics.logEvent(category, bundle);
      }
    }
    catch (Exception exception) {}
  }
}
