/*
 * Plugin that ties analytics to the game's activity. On attach it passes the activity to
 * AnalyticsUtils.Init, handleActivityResult returns false for every result, and the four lifecycle
 * hooks do nothing.
 */
package com.solsatra.android.phantom.frameworks.Firebase.Analytics;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class AnalyticsPlugin implements Plugin {
	@Override
	public void attach(Activity activity, ViewGroup layout) {
		AnalyticsUtils.Init(activity);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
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
}
