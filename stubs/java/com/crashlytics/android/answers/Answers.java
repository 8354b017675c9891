/*
 * Stand-in for Answers (Fabric analytics): each event keeps its attributes and is logged as it
 * would be sent; nothing is sent.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
	private static final Answers instance = new Answers();

	public static Answers getInstance() {
		if (!Fabric.isInitialized())
			throw new IllegalStateException("Must Initialize Fabric before using singleton()");
		return instance;
	}

	public void logCustom(CustomEvent event) {
		Log.i("Answers", event.toString());
	}

	public void logLevelStart(LevelStartEvent event) {
		Log.i("Answers", event.toString());
	}

	public void logLevelEnd(LevelEndEvent event) {
		Log.i("Answers", event.toString());
	}
}
