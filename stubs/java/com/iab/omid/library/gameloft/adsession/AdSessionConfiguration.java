/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft.adsession;

public class AdSessionConfiguration {
	final Owner impressionOwner;
	final Owner videoEventsOwner;

	private AdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner) {
		this.impressionOwner = impressionOwner;
		this.videoEventsOwner = videoEventsOwner == null ? Owner.NONE : videoEventsOwner;
	}

	public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner, boolean isolateVerificationScripts) {
		if (impressionOwner == null || impressionOwner == Owner.NONE)
			throw new IllegalArgumentException("Impression owner is none");
		return new AdSessionConfiguration(impressionOwner, videoEventsOwner);
	}
}
