/*
 * Plugin that passes the main activity to AppDetection.init when the plugin system starts it; the
 * pause and resume hooks do nothing, and onActivityResult always returns false.
 */
package com.solsatra.android.library.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.library.AppDetection;
import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class AppDetectionPlugin implements IPluginEventReceiver {

  private static Activity m_MainActivityRef = null;

  public AppDetectionPlugin() {
    super();
  }

	// **********************************************************************************************
	// LIFECYCLE NOTIFICATIONS

	public void onPluginStart(Activity mainActivity, ViewGroup surface) {
    // The activity itself is passed, not its application context.
    AppDetection.init(mainActivity);
  }

	public void onPreNativePause()
	{
	}
	
	public void onPostNativePause()
	{
	}
	
	public void onPreNativeResume()
	{		
	}
	
	public void onPostNativeResume()
	{
	}

  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // No request or result code is examined; the answer is always false.
    return false;
  }
}
