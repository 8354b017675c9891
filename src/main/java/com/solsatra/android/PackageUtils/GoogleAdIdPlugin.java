/*
 * A plugin whose only active hook is onStop, which resets the Google advertising ID status and
 * then initializes it again; every other lifecycle hook does nothing and activity results are
 * never claimed.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GLUtils.Device;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class GoogleAdIdPlugin implements Plugin {

	public GoogleAdIdPlugin() {
		
	}
	
	@Override
	public void attach(Activity activity, ViewGroup viewGroup) {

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

	}

	@Override
	public void onStop() {
		Device.resetGoogleAdIdStatus();
		Device.initGoogleAdId();
	}

	@Override
	public void onDestroy() {
		
	}	
}
