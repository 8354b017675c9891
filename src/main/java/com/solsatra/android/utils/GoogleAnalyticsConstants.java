package com.solsatra.android.utils;

/**
 * Groups analytics event label constants; both labels are set to null.
 */
public final class GoogleAnalyticsConstants {
	
	//Constants for event labels
	public final static class Label{
		public final static String labelOne = null;
		public final static String labelTwo = null;
	}

}
