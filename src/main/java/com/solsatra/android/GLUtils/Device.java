package com.solsatra.android.GLUtils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.solsatra.android.FrameworkApplication;

/**
 * Device information. The Google advertising id is read once per status reset, on a thread of its
 * own, since Play services refuse to answer on the main thread.
 */
public class Device {
	private static final String TAG = "Device";

	private static volatile boolean googleAdIdRequested = false;

	public static void resetGoogleAdIdStatus() {
		googleAdIdRequested = false;
	}

	public static void initGoogleAdId() {
		if (googleAdIdRequested)
			return;
		googleAdIdRequested = true;
		final Context context = FrameworkApplication.getContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
					Log.i(TAG, "Google Ad Id: " + info.getId() + " limit ad tracking: " + info.isLimitAdTrackingEnabled());
				} catch (Exception e) {
					googleAdIdRequested = false;
					Log.e(TAG, "Google Ad Id unavailable: " + e);
				}
			}
		}).start();
	}
}
