/*
 * Keeps one activity in static fields so that static helpers can show and hide a full-screen
 * loading view and report the device language tag. attach must run first: it stores the activity
 * that every static method uses, and on API 28 and up it sets the window's display cutout mode to
 * the default. showNativeLoading inflates the view lazily and adds it on the UI thread, while
 * hideNativeLoading clears the stored view and removes it on the UI thread. The lifecycle
 * callbacks do nothing, and activity results are never consumed.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.car.tycoon.game.R;

import java.util.Locale;

public class AndroidUtilsPlugin implements Plugin {

	/**
	 * Null means no view is inflated, either because it was never shown or because it was hidden
	 * since.
	 */
	private static LinearLayout loadingView = null;
	private static Activity activity = null;

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void attach(Activity activity, ViewGroup contentViewGroup) {
		this.activity = activity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			activity.getWindow().setAttributes(layoutParams);
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Never claims an activity result.
		return false;
	}

	private static void inflateNativeLoading() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent so that it can later be attached as a content view.
		loadingView = (LinearLayout) inflater.inflate(R.layout.loading, null);
	}

	public static void showNativeLoading() {
		if(loadingView == null){
			inflateNativeLoading();
		}
		// Captured in a final local so the UI-thread task still holds the view even if
		// hideNativeLoading clears the field first.
		final LinearLayout shownView = loadingView;
		// Views may only be added on the UI thread, and callers may be on any thread. A view
		// already shown is not added again.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				if (shownView.getParent() == null)
					activity.addContentView(shownView,  params);
			}
		});

	}

	public static void hideNativeLoading() {
		if (loadingView == null)
			return;
		// Clearing the field at once makes a second hide do nothing and the next
		// showNativeLoading inflate a fresh view.
		final LinearLayout hiddenView = loadingView;
		loadingView = null;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup parent = (ViewGroup)hiddenView.getParent();
				parent.removeView(hiddenView);
			}
		});

	}

	/**
	 * Returns the language tag of the application's configured locale, for example "en-US". Any
	 * exception or an empty tag falls back to Locale.getDefault(), and to "" if that also throws.
	 */
	public static String GetDeviceRegion() {
		String strDeviceLang = "";

		try {
			Context appContext = activity.getApplicationContext();
			if (appContext != null)
				strDeviceLang = activity.getApplicationContext().getResources().getConfiguration().locale.toLanguageTag();
		} catch (Exception e) {
		}

		// Fall back to the default locale when the app configuration gave nothing
		if (TextUtils.isEmpty(strDeviceLang)) {
			try {
				strDeviceLang = Locale.getDefault().toLanguageTag();
			} catch (Exception e) {
				strDeviceLang = "";
			}
		}
		return strDeviceLang;
	}

}
