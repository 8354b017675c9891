package com.solsatra.android.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solsatra.android.library.AndroidLibrary;

/**
 * Holds the game's activity for code that has no other way to reach it. The activity sets itself
 * here before any plugin attaches.
 */
public class SUtils {
	private static Activity s_activity = null;

	public static void setActivity(Activity activity) {
		s_activity = activity;
	}

	public static Activity getActivity() {
		return s_activity;
	}

	public static void runOnUiThread(Runnable runnable) {
		s_activity.runOnUiThread(runnable);
	}

	public static Context getApplicationContext() {
		return s_activity == null ? null : s_activity.getApplicationContext();
	}

	public static String getClientId() {
		return AndroidLibrary.getClientId();
	}

	/**
	 * The game's folder on external storage.
	 */
	public static String getSDFolder() {
		return getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
	}

	/**
	 * The connection type as the engine counts it: 0 offline, 1 Wi-Fi, 2 Bluetooth, 4 Ethernet,
	 * 5 WiMAX, 6 2G, 7 3G, 8 4G, and 9 any other.
	 */
	public static int CheckConnectionType() {
		ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connManager.getActiveNetworkInfo();
		if (network == null || !network.isConnected())
			return 0;
		switch (network.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return 1;
			case ConnectivityManager.TYPE_BLUETOOTH:
				return 2;
			case ConnectivityManager.TYPE_ETHERNET:
				return 4;
			case ConnectivityManager.TYPE_WIMAX:
				return 5;
			case ConnectivityManager.TYPE_MOBILE:
				break;
			default:
				return 9;
		}
		switch (network.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 6;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return 7;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 8;
			default:
				return 9;
		}
	}
}
