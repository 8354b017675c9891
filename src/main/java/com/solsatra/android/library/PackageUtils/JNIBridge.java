/*
 * Native entry points of the library; calling any of them before libNativeAtlas is loaded throws
 * UnsatisfiedLinkError.
 */
package com.solsatra.android.library.PackageUtils;

/**
 * The library's calls into its native side (libNativeAtlas).
 */
public class JNIBridge {
	public static native void NativeInit();

	public static native void NativeSetDisplayInfo(int width, int height, float xdpi, float ydpi);

	public static native void NativeAudioFocusChanged(boolean hasFocus);

	public static native void NativeUserMusicIsPlaying(boolean isPlaying);

	public static native void SetWifiScannerResult(int statusCode, String jsonData);
}
