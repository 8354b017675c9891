/*
 * Plugin hook that, when the plugin starts, stores the activity and surface view in Utils, where
 * AndroidWebView later adds its views. It also sends activity results to the file chooser through
 * GLAdsV2; the pause and resume hooks do nothing.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class GLAdsV2Plugin implements IPluginEventReceiver
{
	public void onPluginStart(Activity activity, ViewGroup surfaceView)
	{
		Utils.SetActivity(activity);
		Utils.SetParentView(surfaceView);
	}
    
	public void onPreNativePause() {}
	public void onPostNativePause() {}
	public void onPreNativeResume() {}
	public void onPostNativeResume() {}
    
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return GLAdsV2.onActivityResult(requestCode, resultCode, data);
	}
}
