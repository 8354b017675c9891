/*
 * Contract each loaded plugin implements so PluginDispatcher can attach it and forward lifecycle
 * events and activity results.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface Plugin {
	public void attach(Activity activity, ViewGroup view);
	public void onResume();
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
	public void onPause();
	public void onStop();
	public void onDestroy();
}
