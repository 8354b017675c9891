/*
 * Stand-in for the Moat viewability SDK: it keeps which web views it tracks and logs what it
 * would measure; nothing is sent.
 */
package com.moat.analytics.mobile.glft;

import android.app.Application;
import android.util.Log;

public class MoatAnalytics {
	private static final MoatAnalytics instance = new MoatAnalytics();
	boolean started = false;

	public static MoatAnalytics getInstance() {
		return instance;
	}

	public void start(Application application) {
		started = true;
		Log.i("Moat", "analytics started for " + application.getPackageName());
	}
}
