/*
 * Decides whether the game is running on an emulator by combining heuristics: native /proc/cpuinfo
 * keyword matches paired with Build.HARDWARE vendor keywords, then Build fingerprint, model, brand
 * and device substrings, and, only if both miss, prop file contents, directory listings and the
 * Wi-Fi SSID. One lazily created instance holds the context and a sticky detected flag, so after
 * any check fires every later call returns true without re-running checks. The public
 * emulatorReason is overwritten by whichever check matched last, and all logging passes through a
 * level filter that setDebug configures.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.solsatra.android.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class EmulatorDetector {
	/**
	 * Created on the first IsGameRunOnEmulator call and reused afterwards, keeping the first
	 * activity as its context.
	 */
	private static EmulatorDetector instance;

	private static boolean debugEnabled = false; // set this to true to log
													// emulator detections
	private static int logLevel = 0; // 0 - BASIC_LOG, 1 - ADVANCED_LOG, 2 -
										// ALL_LOG

	public static String emulatorReason = ""; // reason set by the check
												// that detected the emulator

	private final String[] cpuKeywords = { "intel", "amd" };
	/**
	 * Compared against lowercased Build.HARDWARE, so these must stay lowercase to match.
	 */
	private final String[] hardwareKeywords = { "qcom", "exynos", "universal", "hi", "mt" };
	/**
	 * Directories whose entry names are searched for nameKeywords; "/" lists the root directory.
	 */
	private final String[] emulatorPaths = { "/", "/system/user/idc/", "/system/lib/hw/" };
	/**
	 * Searched both inside propFiles and in emulatorPaths listings, case-insensitively on the file
	 * side.
	 */
	private final String[] nameKeywords = { "android_x86", "bluestacks", ".nox", ".memu" };
	private final String[] propFiles = { "/selinux_version", "/default.prop" };

	/**
	 * Once true it is never reset, so detection is permanent for the life of the instance.
	 */
	private boolean detected = false;

	private final Context context;

	private EmulatorDetector(Context context) {
		this.context = context;
	}

	/**
	 * Creates the detector on the first call, bound to the current activity,
	 * and runs the emulator checks.
	 * 
	 * @return true if the device looks like an emulator, else false
	 * @throws IllegalArgumentException
	 *             if there is no current activity
	 */
	public static boolean IsGameRunOnEmulator() {
		// A current activity is required on every call, even when the instance already exists.
		Activity context = SUtils.getActivity();
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null.");
		}

		if (instance == null) {
			instance = new EmulatorDetector(context);
		}

		return instance.checkEmulator();
	}

	/**
	 * Enables or disables logging messages when detecting emulators.
	 * 
	 * @param debug
	 * @param level
	 *            0 for basic logging 1 for advance logging 2 for all logging
	 */
	public static void setDebug(boolean debug, int level) {
		debugEnabled = debug;
		logLevel = level;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	private boolean checkEmulator() {
		// Both basic checks run, so when both match, the Build Prop reason overwrites the
		// processor reason.
		if (!detected) {
			if (checkCpuInfo()) {
				detected = true;
				logAtLevel("BASIC_LOG Check Proc " + detected, 0);
				emulatorReason = "You are using emulator processor";
			}
			if (checkBuildProps()) {
				detected = true;
				logAtLevel("BASIC_LOG Check Build Prop " + detected, 0);
				emulatorReason = "You are using emulator Build Prop";
			}
		}
		// The advanced checks run only when neither basic check matched on this or any earlier
		// call.
		if (!detected && checkAdvanced()) {
			detected = true;
			logAtLevel("BASIC_LOG Check Advanced " + detected, 0);
		}

		return detected;
	}

	private boolean checkCpuInfo() {
		boolean proc = false;
		boolean hardware = false;

		for (String keyword : cpuKeywords) {
			if (NativeReadFileContent("/proc/cpuinfo", keyword)) {
				logAtLevel("ADVANCED_LOG isContainsEmuProc true", 1);
				proc = true;
				break;
			}
		}

		for (String keyword : hardwareKeywords) {
			if (Build.HARDWARE.toLowerCase().contains(keyword)) {
				logAtLevel("ADVANCED_LOG isContainAndroidProc true", 1);
				hardware = true;
				break;
			}
		}

		// Both halves must hold: for example "intel" in cpuinfo with HARDWARE "exynos" gives true,
		// while "intel" alone gives false.
		return proc && hardware;
	}

	private boolean checkBuildProps() {
		return Build.FINGERPRINT.toLowerCase().contains("generic") || Build.FINGERPRINT.toLowerCase().contains("unknown")
				|| Build.MODEL.toLowerCase().contains("sdk") || Build.MODEL.toLowerCase().contains("emulator")
				|| Build.BRAND.toLowerCase().contains("generic") || Build.DEVICE.toLowerCase().contains("generic");

	}

	private boolean checkAdvanced() {
		if (checkPropFiles()) {
			logAtLevel("ADVANCED_LOG You device is using Emulator buildprint", 1);
		} else if (checkFileSystem()) {
			logAtLevel("ADVANCED_LOG You device is using Emulator Filesystem", 1);
		} else if (wifiSsidContains("bluestacks")) {
			logAtLevel("ADVANCED_LOG You device is using Emulator wifiSSID", 1);
		} else {
			// Reached only when detected is false (checkEmulator calls this only then), so this
			// returns false; the Wi-Fi branch above returns true without setting emulatorReason.
			return detected;
		}
		return true;
	}

	private boolean checkPropFiles() {
		for (String keyword : nameKeywords) {
			for (String propFile : propFiles) {
				if (readFileContains(propFile, keyword)) {
					emulatorReason = "Fingerprint is emulator";
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkFileSystem() {
		for (String keyword : nameKeywords) {
			for (String emulatorPath : emulatorPaths) {
				if (listDirContains(emulatorPath, keyword)) {
					emulatorReason = "Have some file which being used in emulator";
					return true;
				}
			}
		}
		return false;
	}

	private boolean listDirContains(String emulatorPath, String keyword) {
		try {
			File dir = new File(emulatorPath);
			// listFiles returns null for a missing or unreadable directory; the resulting
			// NullPointerException is caught and yields false.
			File[] list = dir.listFiles();

			String filename = "";

			for (int k = 0; k < list.length; k++) {
				filename = list[k].getName();
				logAtLevel("ALL_LOG" + " FileName:" + filename + " ContainsFilename = " + keyword, 2);

				if (filename.toLowerCase().contains(keyword)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	private boolean wifiSsidContains(String keyword) {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			// A missing Wi-Fi service or connection info throws here and is caught as "no match".
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			String ssid = wifiInfo.getSSID();

			logAtLevel("ALL_LOG" + " ssid --> " + ssid, 2);

			if (ssid.toLowerCase().contains(keyword)) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	private boolean readFileContains(String fileName, String keyword) {
		try {
			// A missing or unreadable file throws and is reported as no match rather than failing
			// the detection.
			FileReader fr = new FileReader(fileName);
			BufferedReader bf = new BufferedReader(fr);

			String data = "";

			try {
				while ((data = bf.readLine()) != null) {
					logAtLevel("ALL_LOG" + fileName + " data --> " + data, 2);
					if (data.toLowerCase().contains(keyword)) {
						return true;
					}
				}
			} finally {
				// The finally block closes both readers even when a match returns early from the
				// loop.
				bf.close();
				fr.close();
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private void logAtLevel(String txt, int level) {
		// A message logs when its level is at most logLevel; with setDebug(true, 1), levels 0 and
		// 1 log and level 2 does not.
		if (isDebugEnabled() && (logLevel >= level)) {
			Log.d(getClass().getName(), txt);
		}
	}

	/**
	 * Implemented in the loaded native library; checkCpuInfo treats its boolean as a keyword match
	 * in the given file.
	 */
	public static native boolean NativeReadFileContent(String filePath, String wantContent);
}
