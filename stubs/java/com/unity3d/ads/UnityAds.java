/*
 * Stand-in for Unity Ads (the 3.x API this project calls). A game id has the two placements that
 * every Unity project starts with, "video" and "rewardedVideo"; once initialised with a game id
 * both are ready, and each ad is a plain full-screen view.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UnityAds {
	public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR }

	public enum FinishState { ERROR, SKIPPED, COMPLETED }

	public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

	private static final Set<String> ready = new HashSet<String>();
	private static IUnityAdsExtendedListener listener;
	static boolean debugMode = false;

	public static void setDebugMode(boolean enabled) {
		debugMode = enabled;
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener adsListener, boolean testMode) {
		listener = adsListener;
		if (gameId == null || gameId.isEmpty()) {
			listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads game id is empty");
			return;
		}
		for (String placementId : Arrays.asList("video", "rewardedVideo"))
			becomeReady(placementId);
	}

	private static void becomeReady(final String placementId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready.add(placementId);
				listener.onUnityAdsReady(placementId);
			}
		});
	}

	public static boolean isReady(String placementId) {
		return ready.contains(placementId);
	}

	/** Plays the placement's ad; closing it completes it, and the placement is ready again. */
	public static void show(Activity activity, final String placementId) {
		if (!ready.remove(placementId)) {
			listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
			listener.onUnityAdsFinish(placementId, FinishState.ERROR);
			return;
		}
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		View ad = new View(activity);
		ad.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onUnityAdsClick(placementId);
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
				becomeReady(placementId);
			}
		});
		dialog.show();
		listener.onUnityAdsStart(placementId);
	}
}
