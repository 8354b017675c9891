/*
 * Keeps the attached activity and view group in static fields so other code can read them through
 * getActivityRef and getViewRef without a plugin instance. Activity results are forwarded to
 * GooglePlayGames, whose boolean reports whether the result was consumed, and onStop calls
 * GooglePlayGames.OnResume.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.GooglePlay.GooglePlayGames;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class GooglePlayGamesPlugin implements Plugin {

	/*
	 * Private properties
	 */
	private static Activity activity = null;
	/**
	 * Static, so the most recent attach replaces references set by any earlier instance; both read
	 * as null before attach.
	 */
	private static ViewGroup viewGroup = null;

	/**
	 * Stores the activity and view group for later use.
	 */
	@Override
	public void attach(Activity activity, ViewGroup viewGroup) {
		GooglePlayGamesPlugin.activity = activity;
		GooglePlayGamesPlugin.viewGroup = viewGroup;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return GooglePlayGames.OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		// empty
	}

	@Override
	public void onPause() {
		// empty
	}

	@Override
	public void onStop() {
		GooglePlayGames.OnResume();
	}

	@Override
	public void onDestroy() {
		// empty
	}

	public static Activity getActivityRef() {
		return activity;
	}

	public static ViewGroup getViewRef() {
		return viewGroup;
	}
}
