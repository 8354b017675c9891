/*
 * StartDispatcher fills the plugins list, which OnPause, OnResume and OnActivityResult only read,
 * so they reach no plugin until it has run. A second StartDispatcher call creates, adds and starts
 * each plugin again.
 */
package com.solsatra.android.library.PackageUtils.Dispatchers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;
import com.solsatra.android.library.PackageUtils.PluginSystem.PluginListInternal;

import java.util.ArrayList;

/**
 * Loads the library's plugins by name, in list order, and passes the library's lifecycle and
 * activity results on to them in that order. Names with no class are skipped.
 */
public class SignalDispatcher {
	private static final String TAG = "SignalDispatcher";
	private ArrayList<IPluginEventReceiver> plugins = new ArrayList<IPluginEventReceiver>();

	public void StartDispatcher(Activity activity, RelativeLayout layout) {
		for (String pluginName : PluginListInternal.list) {
			try {
				// This needs a public no-argument constructor; a missing class or a throwing
				// constructor lands in the catch below.
				Object plugin = Class.forName(pluginName).newInstance();
				if (plugin instanceof IPluginEventReceiver) {
					// The plugin is added before onPluginStart, so one whose start throws is
					// logged as skipped yet still gets later events.
					plugins.add((IPluginEventReceiver) plugin);
					((IPluginEventReceiver) plugin).onPluginStart(activity, layout);
				}
			} catch (Exception e) {
				Log.i(TAG, "Plugin skipped: " + pluginName + " (" + e + ")");
			}
		}
	}

	public void OnPause() {
		// Every plugin gets its pre-pause call before any plugin gets its post-pause call.
		for (IPluginEventReceiver plugin : plugins)
			plugin.onPreNativePause();
		for (IPluginEventReceiver plugin : plugins)
			plugin.onPostNativePause();
	}

	public void OnResume() {
		for (IPluginEventReceiver plugin : plugins)
			plugin.onPreNativeResume();
		for (IPluginEventReceiver plugin : plugins)
			plugin.onPostNativeResume();
	}

	public boolean OnActivityResult(int requestCode, int resultCode, Intent data) {
		// The first plugin returning true claims the result, and those after it never see it.
		for (IPluginEventReceiver plugin : plugins)
			if (plugin.onActivityResult(requestCode, resultCode, data))
				return true;
		return false;
	}
}
