/*
 * Connects the controller cursor to the plugin lifecycle. attach creates the cursor in the given
 * container, onPause hides it and flags it to be shown again, and onDestroy calls
 * ControllerPointer.pointerOnResume. onResume and onStop do nothing, and activity results are
 * never consumed.
 */
package com.solsatra.android.GLUtils.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class ControllerPointerPlugin implements Plugin {

	@Override
	public void attach(Activity activity, ViewGroup container) {
		ControllerPointer.initCursor(activity, container);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		ControllerPointer.pointerOnPause();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		ControllerPointer.pointerOnResume();
	}

}
