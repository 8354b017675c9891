/*
 * Stand-in for the IronSource mediation SDK (the API generation this project calls): once
 * initialised with an app key, interstitials load on request, rewarded videos and the offer wall
 * are available, and each full-screen ad is a plain view.
 */
package com.ironsource.mediationsdk;

public class IronSourceSegment {
	String segmentName;

	public void setSegmentName(String segmentName) {
		this.segmentName = segmentName;
	}
}
