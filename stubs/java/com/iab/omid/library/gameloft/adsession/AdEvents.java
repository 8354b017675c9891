/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft.adsession;

import android.util.Log;

public class AdEvents {
	private final AdSession session;

	private AdEvents(AdSession session) {
		this.session = session;
	}

	public static AdEvents createAdEvents(AdSession session) {
		if (session == null)
			throw new IllegalArgumentException("AdSession is null");
		return new AdEvents(session);
	}

	public void impressionOccurred() {
		if (!session.started)
			throw new IllegalStateException("AdSession is not started");
		if (session.configuration.impressionOwner != Owner.NATIVE)
			throw new IllegalStateException("Impression event is not owned by this AdSession");
		Log.i("OMID", "impression");
	}
}
