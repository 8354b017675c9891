package com.solsatra.adsmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Starts the game (which starts the ads manager) and reads what the providers told the engine. */
class AdsSupport {
	static MainActivity startGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		ShadowLog.clear();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The provider callbacks the engine got, in order, and forgets them. */
	static List<String> told() {
		List<String> lines = EngineLog.startingWith("NativeOn");
		ShadowLog.clear();
		return lines;
	}

	/** The full-screen ad on show: the person taps it. */
	static void tapFullScreenAd() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle();
	}

	/** The person closes the full-screen ad. */
	static void closeFullScreenAd() {
		ShadowDialog.getLatestDialog().dismiss();
		idle();
	}

	static View find(String idName) {
		int id = AdsManager.mainActivity.getResources().getIdentifier(idName, "id", AdsManager.mainActivity.getPackageName());
		return AdsManager.mainActivity.findViewById(id);
	}
}
