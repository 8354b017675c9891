/*
 * Initializes the analytics tracker with the application context when attached and keeps the
 * activity it was given, passing it to activityStop in onPause and activityStart in onDestroy;
 * activity results are never claimed.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.FrameworkApplication;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.utils.GoogleAnalyticsTracker;

public class GoogleAnalyticsTrackerPlugin implements Plugin {

	/**
	 * Stays null until attach runs, so lifecycle calls before attach pass null to the tracker.
	 */
	private Activity activity = null;
	
	public GoogleAnalyticsTrackerPlugin() {
		
	}
	
	@Override
	public void attach(Activity activity, ViewGroup viewGroup) {
		this.activity = activity;		
		GoogleAnalyticsTracker.Init(FrameworkApplication.getContext());
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {		
		GoogleAnalyticsTracker.activityStop(activity);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		GoogleAnalyticsTracker.activityStart(activity);
	}

}
