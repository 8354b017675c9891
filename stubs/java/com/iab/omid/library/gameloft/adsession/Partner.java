/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft.adsession;

public class Partner {
	final String name;
	final String version;

	private Partner(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public static Partner createPartner(String name, String version) {
		if (name == null || name.isEmpty())
			throw new IllegalArgumentException("Partner name is required");
		return new Partner(name, version);
	}
}
