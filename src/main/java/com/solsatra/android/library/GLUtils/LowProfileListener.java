/*
 * Hides the system bars of an activity's window and keeps them hidden. ActivateImmersiveMode sets
 * one flag set on the decor view and registers a listener that holds that same view. The listener
 * applies the flags again on later visibility changes.
 */
package com.solsatra.android.library.GLUtils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the game full screen: hides the system bars, and hides them again whenever they come
 * back.
 */
public class LowProfileListener implements View.OnSystemUiVisibilityChangeListener {
	private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private final View decorView;

	private LowProfileListener(View decorView) {
		this.decorView = decorView;
	}

	public static void ActivateImmersiveMode(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
		decorView.setOnSystemUiVisibilityChangeListener(new LowProfileListener(decorView));
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// A cleared fullscreen bit means the bars are showing again; no other bit of the
		// visibility is checked.
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
			decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
	}
}
