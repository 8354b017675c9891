/*
 * Declares the static native entry points through which Java pushes data into the native library:
 * lifecycle, audio focus, key and touch input, surface size, keyboard text, battery, connection
 * type, location, Wi-Fi scan results, and Google Play Games callbacks. None has a Java body, so
 * the library must be loaded and export matching symbols before any of them is called, or the call
 * throws UnsatisfiedLinkError. Results from Java-side services are flattened into primitives and
 * strings, with JSON strings used where a payload is structured.
 */
package com.solsatra.android.PackageUtils;

import android.view.Surface;

/**
 * class used to group JNI calls
 */

public class JNIBridge {
	// /////////////////
	// Native methods (native library)
	// /////////////////

	// general
	public static native void NativeInit();
	
	public static native void NativeAudioFocusChanged(boolean hasFocus);

	public static native void NativeOnResume();

	public static native void NativeOnPause();

	public static native void NativeKeyAction(int keyCode, boolean action);

	public static native void NativeVolumeAction(boolean action);

	public static native void NativeUserMusicIsPlaying(boolean isPlaying);

	/**
	 * Passes the rendering Surface together with its new width and height in one call.
	 */
	public static native void NativeSurfaceChanged(Surface surface, int width, int height);

	/**
	 * pointerId lets the native side tell apart simultaneous touches that share one action code.
	 */
	public static native void NativeOnTouch(int action, float x, float y, int pointerId);

	public static native void NotifyLowBattery();

	public static native void NotifyTrimMemory(int memoryLevel);

	/**
	 * called to send the current selected keyboard input
	 */
	public static native void NativeSendKeyboardData(String data);

	// Battery
	public static native void SetBatteryInfo(boolean isCharging, boolean fromUSB, boolean fromAC, int batteryLevelPercent);

	// Connection Type
	public static native void SetConnectionType(int connectionType);

	// Geolocation
	public static native void SetUserLocation(int locationProvider, double latitude, double longitude, float horizontalAccuracy,
			String jsonData); // method used to set user location
	
	/**
	 * The status code and a JSON string carry the whole scan result in a single call.
	 */
	public static native void SetWifiScannerResult(int statusCode, String jsonData);

	// PlayGamesPlugin
	public static native void NativePlayGamesOnConnectFinished(boolean isConnected);

	public static native void NativePlayGamesOnDisconnectFinished(boolean isDisconnected);

	public static native void NativePlayGamesOnSignStateChanged(boolean isSignedIn);

	public static native void NativePlayGamesOnAchievementActionDone(int actionType, String achievementId, int status);

	public static native void NativePlayGamesOnAchievementMultipleActionsDone(boolean isFinished);

	public static native void NativePlayGamesOnAchievementMultipleActionsFailed(int actionType, String achievementId, int status);

	public static native void NativePlayGamesOnAchievementDisplayScreen(boolean isFinished);

	public static native void NativePlayGamesOnAchievementsLoaded(int status);

	/**
	 * Each achievement arrives as separate scalar and string arguments, one call per loaded
	 * achievement, after the matching status is reported.
	 */
	public static native void NativePlayGamesOnAchievementLoaded(int status, int type, int version, int state, long buffer, String id,
			String name, String description, String unlockedImageUrl, String revealedImageUrl);

	public static native void NativePlayGamesOnAchievementReset(String achievementId, boolean isResetFinished);

	public static native void NativePlayGamesOnLeaderboardsDisplayScreen(boolean success);

	public static native void NativePlayGamesOnLeaderboardSubmitScoreDone(int status, String leaderboardId);

	public static native void NativePlayGamesOnLeaderboardLoaded(int status, int size, String id, String name, String iconUrl);

	/**
	 * Leaderboard rows carry both a regular and a high-resolution icon URL alongside the
	 * identifying strings.
	 */
	public static native void NativePlayGamesOnLeaderboardRowLoaded(long size, long within, long height, String name,
			String description, String iconUrl, String hiResIconUrl, String id);

	public static native void NativePlayGamesOnLeaderboardScoreReset(String leaderboardId, boolean isResetFinished);

	public static native void NativePlayGamesOnScoreLoaded(int status, long size, long within, long height, String name,
			String description, String iconUrl, String hiResIconUrl, String id);

	/**
	 * Each has-flag is passed next to the URL it qualifies, so the native side receives presence
	 * and value together.
	 */
	public static native void NativePlayGamesOnPlayerLoaded(int status, String id, String name, boolean hasIconImage, String iconUrl,
			boolean hasHiResImage, String hiResIconUrl, long retrievedTimestamp, long lastPlayedTimestamp, int playerLevel);

	public static native void NativePlayGamesOnProfileActionDone(int statusCode, int actionType, String emailAddress);

	/**
	 * Optional profile fields such as aboutMe, birthday and currentLocation each travel with a
	 * boolean flag that precedes the value.
	 */
	public static native void NativePlayGamesOnPersonLoaded(int statusCode, String personId, String displayName, boolean hasImage,
			String imageUrl, boolean hasAboutMe, String aboutMe, boolean hasBirthday, String birthday, boolean hasCurrentLocation,
			String currentLocation, String url, int gender, int objectType, boolean isPlusUser, int circledByCount);

	/**
	 * Sign-in state here is an int, unlike the boolean used by NativePlayGamesOnSignStateChanged.
	 */
	public static native void NativePlayGamesOnPlusButtonStateChanged(int isSignedIn);

	public static native void NativePlayGamesOnPlusButtonClicked();

	/**
	 * The token string accompanies a success flag, so the native side checks the flag before using
	 * it.
	 */
	public static native void NativePlayGamesOnReceivedAccessToken(boolean isSuccessful, String tokenValue);

}
