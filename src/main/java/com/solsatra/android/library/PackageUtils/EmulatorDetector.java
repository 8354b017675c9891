/*
 * Decides whether the app runs on an emulator by combining CPU info, Build properties, scans of
 * file contents and file names, and the Wi-Fi SSID. IsGameRunOnEmulator lazily creates one shared
 * instance bound to the activity from SUtils.getActivity() and runs detect on it. detect runs the
 * processor and Build checks first, and falls back to the advanced checks only when neither
 * matched. The verdict is kept in the instance, so once it is true, every later call returns true
 * without checking again. MESSAGES holds readable text from the matching check, and setDebug's
 * flag and level decide which log calls print.
 */
package com.solsatra.android.library.PackageUtils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.solsatra.android.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class EmulatorDetector
{

    /**
     * Log levels are ordered: a message prints when the configured level is at least the message's
     * level, so ALL_LOG (2) prints everything and BASIC_LOG (0) prints only basic messages.
     */
    public static final int BASIC_LOG = 0;
    public static final int ADVANCED_LOG = 1;
    public static final int ALL_LOG = 2;
    /**
     * Text set by the check that matched; the Wi-Fi match sets none, so in that case this keeps
     * whatever it held before.
     */
    public static String MESSAGES = "";

    /**
     * Shared instance whose Context is fixed by the first call; later activities are not picked
     * up.
     */
    private static EmulatorDetector mEmulatorDetector;
    private final Context mContext;
    private static boolean isDebug = false;
    private static int loglevel = BASIC_LOG;

    // Known emulator processors
    private final String[] EMU_PROC = { "intel", "amd" };
    // Known android processors
    private final String[] ANDROID_PROC = { "qcom", "exynos", "universal", "hi", "mt" };
    // Known emulator path
    private final String[] EMU_PATH = { "/", "/system/user/idc/", "/system/lib/hw/" };
    // Known emulator keyword
    private final String[] EMU_KEY = { "android_x86", "bluestacks", ".nox", ".memu" };

    private final String[] EMU_FILE = { "/selinux_version", "/default.prop" };

    /**
     * Sticky verdict: once true, detect returns true without rerunning any check.
     */
    private boolean result = false;

    private EmulatorDetector(Context mContext)
    {
        this.mContext = mContext;
    }

    /**
     * Throws IllegalArgumentException whenever no current activity is available, even if the
     * instance already exists.
     */
    public static boolean IsGameRunOnEmulator()
    {
        Context pContext = SUtils.getActivity();// get curent activity
        if (pContext == null)
            throw new IllegalArgumentException("Context must not be null.");
        if (mEmulatorDetector == null)
        {
            mEmulatorDetector = new EmulatorDetector(pContext);
        }
        return mEmulatorDetector.detect();
    }

    /**
     * Static, so it governs logging for every later log call.
     */
    public static void setDebug(boolean isDebug, int loglevel)
    {
        EmulatorDetector.isDebug = isDebug;
        EmulatorDetector.loglevel = loglevel;
    }

    public boolean isDebug()
    {
        return isDebug;
    }

    private boolean detect()
    {
        // The Build check runs even when the processor check already matched, so MESSAGES ends
        // with the Build text when both hit.
        if (!result) // Proc Check if result is not true
        {
            if (checkProc())
            {
                result = true;
                log("BASIC_LOG Check Proc " + result, BASIC_LOG);
                MESSAGES = "You are using emulator processor";
            }
            //Build Prop Check if result is not true
            if (checkBuildProp())
            {
                result = true;
                log("BASIC_LOG Check Build Prop " + result, BASIC_LOG);
                MESSAGES = "You are using emulator Build Prop";
            }
        }
        //Check Advanced if result is not true
        if (!result)
        {
            if (checkAdvanced())
            {
                result = true;
                log("BASIC_LOG Check Advanced " + result, BASIC_LOG);
            }
        }
        return result;
    }

    /**
     * Both conditions are needed: an emulator keyword found through the native lookup on
     * /proc/cpuinfo, and an Android chip keyword in Build.HARDWARE; for example, "intel" found
     * together with hardware "qcom" gives true, while hardware "ranchu" gives false.
     */
    private boolean checkProc()
    {
        boolean isContainsEmuProc = false;
        boolean isContainAndroidProc = false;

        // Check CPU information
        for (String containemuproc : EMU_PROC)
        {
            if (NativeReadFileContent("/proc/cpuinfo", containemuproc))
            {
                log("ADVANCED_LOG isContainsEmuProc true", ADVANCED_LOG);
                isContainsEmuProc = true;
                break;
            }
        }
        // Android processors
        for (String containandroidproc : ANDROID_PROC)
        {
            // Substring match on lower-cased text, so short keys such as "hi" or "mt" match any
            // hardware name that contains those letters.
            if (Build.HARDWARE.toLowerCase().contains(containandroidproc))
            {
                log("ADVANCED_LOG isContainAndroidProc true", ADVANCED_LOG);
                isContainAndroidProc = true;
                break;
            }
        }
        return (isContainsEmuProc && isContainAndroidProc);
    }

    private boolean checkBuildProp()
    {
        // A single substring hit in fingerprint, model, brand or device is enough; for example,
        // the model "Android SDK built for x86" matches "sdk".
        return (Build.FINGERPRINT.toLowerCase().contains("generic") ||
                Build.FINGERPRINT.toLowerCase().contains("unknown") ||
                Build.MODEL.toLowerCase().contains("sdk") ||
                Build.MODEL.toLowerCase().contains("emulator") ||
                Build.BRAND.toLowerCase().contains("generic") ||
                Build.DEVICE.toLowerCase().contains("generic")); // The model property for emulator or AVD
    }

    private boolean checkAdvanced()
    {

        // Tried in order, stopping at the first hit; only the fingerprint and file-system checks
        // set MESSAGES.
        if (checkBuildFingeprint())
            log("ADVANCED_LOG You device is using Emulator buildprint", ADVANCED_LOG);
        else if (checkFileSystem())
            log("ADVANCED_LOG You device is using Emulator Filesystem", ADVANCED_LOG);
        else if (checkWifiSSID("bluestacks"))
            log("ADVANCED_LOG You device is using Emulator wifiSSID", ADVANCED_LOG);
        else
            return result;
        return true;
    }

    private boolean checkBuildFingeprint()
    {
        // Each file is read again for every key, so up to 4 × 2 = 8 reads happen before this
        // returns false.
        for (String emukey : EMU_KEY)
        {
            for (String emufile : EMU_FILE)
            {
                if (checkFilesContent(emufile, emukey))
                {
                    MESSAGES = "Fingerprint is emulator";
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkFileSystem()
    {
        for (String emukey : EMU_KEY)
        {
            // Lists each path's entries and looks for a name containing a key; for example, a file
            // named "x.nox" under /system/lib/hw/ matches ".nox".
            for (String emupath : EMU_PATH)
            {
                if (checkFiles(emupath, emukey))
                {
                    MESSAGES = "Have some file which being used in emulator";
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkFiles(String targetsPath, String ContainsFilename)
    {
        try
        {
            File targetFile = new File(targetsPath);
            // listFiles returns null for a missing or unreadable directory; the exception this
            // causes is swallowed below, and the path counts as no match.
            File[] targets = targetFile.listFiles();
            for (int i = 0; i < targets.length; i++)
            {
                String filename = targets[i].getName();
                log("ALL_LOG FileName:" + filename + " ContainsFilename = " + ContainsFilename, ALL_LOG);
                if (filename.toLowerCase().contains(ContainsFilename))
                {
                    return true;
                }
            }
        } catch (Exception e)
        {
        }
        return false;
    }

    private boolean checkWifiSSID(String wifiSSID)
    {

        try
        {
            // Any failure along this chain, such as a missing service or a null SSID, is caught
            // and counts as no match.
            WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            log("ALL_LOG ssid --> " + ssid, ALL_LOG);
            if (ssid.toLowerCase().contains(wifiSSID))
            {
                return true;
            }

        } catch (Exception e)
        {

        }
        return false;
    }

    private boolean checkFilesContent(String filename, String Contains)
    {
        try
        {

            // Reads line by line and returns true at the first line whose lower-cased text
            // contains the key; a missing or unreadable file returns false through the catch.
            FileReader in = new FileReader(filename);
            BufferedReader br = new BufferedReader(in);
            try
            {
            while (true)
            {
                String data = br.readLine();
                if (data == null)
                {
                    br.close();
                    in.close();
                    return false;
                }
                // At ALL_LOG every line read is logged, up to the first match.
                log("ALL_LOG" + filename + " data --> " + data, ALL_LOG);
                if (data.toLowerCase().contains(Contains))
                {
                    return true;
                }
            }
            }
            finally
            {
                br.close();
            }
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * this.loglevel is the static level set by setDebug; the parameter gives only this message's
     * level.
     */
    private void log(String message, int loglevel)
    {
        if (isDebug())
        {
            if (this.loglevel >= loglevel)
            {
                Log.d(this.getClass().getName(), message);
            }
        }
    }

    /**
     * Implemented in native code; checkProc passes a file path and a lower-case keyword and treats
     * true as the keyword being found.
     */
    public static native boolean NativeReadFileContent(String filename, String content);
}
