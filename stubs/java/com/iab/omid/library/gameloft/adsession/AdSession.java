/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft.adsession;

import android.util.Log;
import android.view.View;

import com.iab.omid.library.gameloft.Omid;

public class AdSession {
	final AdSessionConfiguration configuration;
	final AdSessionContext context;
	boolean started = false;
	private View adView;

	private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
		this.configuration = configuration;
		this.context = context;
	}

	public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
		if (!Omid.isActive())
			throw new IllegalStateException("Method called before OM SDK activation");
		if (configuration == null || context == null)
			throw new IllegalArgumentException("AdSession configuration and context are required");
		return new AdSession(configuration, context);
	}

	public void registerAdView(View view) {
		adView = view;
	}

	public void start() {
		started = true;
		Log.i("OMID", "session started for " + context.partner.name + " " + context.partner.version + ", impressions owned by "
				+ configuration.impressionOwner + ", ad view " + (adView == null ? "none" : adView.getClass().getSimpleName()));
	}

	public void finish() {
		if (started)
			Log.i("OMID", "session finished");
		started = false;
	}
}
