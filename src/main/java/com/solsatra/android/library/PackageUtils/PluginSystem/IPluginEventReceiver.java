package com.solsatra.android.library.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * A library plugin, loaded by name from PluginListInternal.list. Implementations need a public
 * no-argument constructor.
 */
public interface IPluginEventReceiver {
	public void onPluginStart(Activity mainActivity, ViewGroup surface);
	public void onPreNativePause();
	public void onPostNativePause();
	public void onPreNativeResume();
	public void onPostNativeResume();
	/**
	 * Return true to consume the result so later plugins never see it.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
