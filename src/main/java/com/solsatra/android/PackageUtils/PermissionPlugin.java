package com.solsatra.android.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

/**
 * Answers whether the runtime permissions the plugins rely on have been granted.
 */
public class PermissionPlugin implements Plugin {
	private static Activity activity = null;

	@Override
	public void attach(Activity activity, ViewGroup contentViewGroup) {
		PermissionPlugin.activity = activity;
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * True when either the fine or the coarse location permission is granted.
	 */
	public static boolean isLocationPermissionEnabled() {
		return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
