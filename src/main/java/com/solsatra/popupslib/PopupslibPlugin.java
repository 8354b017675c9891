/*
 * Plugin entry point that, on start, hands the activity and its content view to the bridge
 * library; the lifecycle hooks do nothing, and activity results are reported as not handled.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class PopupslibPlugin implements IPluginEventReceiver 
{
	@Override
	public void onPluginStart(final Activity mainActivity, final ViewGroup contentView) {
		// The cast throws ClassCastException if the content view is not a RelativeLayout.
		PopUpsBridgeClass.InitBridgeLibrary(mainActivity,(RelativeLayout)contentView );
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves the result for other receivers.
		return false;
	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause() {
	}

	@Override
	public void onPreNativeResume() {
	}

	@Override
	public void onPostNativeResume() {
		
	}
}
