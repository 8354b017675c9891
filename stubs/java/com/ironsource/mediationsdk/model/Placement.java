/*
 * Stand-in for the IronSource mediation SDK (the API generation this project calls): once
 * initialised with an app key, interstitials load on request, rewarded videos and the offer wall
 * are available, and each full-screen ad is a plain view.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
	private final String placementName;

	public Placement(String placementName) {
		this.placementName = placementName;
	}

	public String getPlacementName() {
		return placementName;
	}
}
