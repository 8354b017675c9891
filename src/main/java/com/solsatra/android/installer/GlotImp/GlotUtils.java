/*
 * Helpers for the tracking code: timestamps in seconds (UTC and the device's standard-time zone),
 * lowercase hex SHA-1 digests of strings or bytes, and a connectivity code. The connectivity code
 * is built in two stages. A private probe sorts the active network into a small code from 0 to 9
 * using the Android connectivity and telephony services. getConnectivityType then maps that code
 * onto the numeric values sent in events. Both stages read the application context through SUtils
 * on every call.
 */
package com.solsatra.android.installer.GlotImp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solsatra.android.GLUtils.SUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

public class GlotUtils {


    /**
     * Unix epoch seconds; integer division drops the milliseconds, so 1500 ms past a second
     * boundary still reports that second.
     */
    protected static long getTS() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Shifts UTC by the zone's raw offset only, which leaves out daylight saving; a zone at UTC+1
     * adds 3600 seconds even in summer.
     */
    protected static long getTSLocal() {
        TimeZone tz = TimeZone.getDefault();
        return (System.currentTimeMillis() + tz.getRawOffset()) / 1000L;
    }

    /**
     * Returns 40 lowercase hex characters, or null if the SHA1 algorithm is unavailable. The
     * string is turned into bytes with the platform default charset before hashing, so the digest
     * of non-ASCII text depends on that charset.
     */
    protected static String getSHA1(String message) {
        MessageDigest sha1;
        String sha1mess = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");

            byte [] mdbytes = sha1.digest(message.getBytes());
            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits, so dropping the first one keeps any
                // leading zero: byte 0x0a gives 266, "10a", then "0a"; byte -1 masks to 255, gives
                // "1ff", then "ff".
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            sha1mess = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return sha1mess;
    }

    /**
     * Same digest and hex encoding as the String overload, applied to the raw bytes with no
     * charset step.
     */
    protected static String getSHA1(byte [] message) {
        MessageDigest sha1;
        String sha1mess = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");

            byte [] mdbytes = sha1.digest(message);
            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            sha1mess = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return sha1mess;
    }

    /**
     * Maps the probe code to an event value. Code 9, which the probe uses for dummy and
     * unrecognised connections, lands in default and gets the same value as case 3.
     */
    protected static int getConnectivityType() {
        int connectivity = 152141;

        switch(checkConnectionType()) {
            case 0:
                connectivity =  152141;
                break;
            case 1:
                connectivity = 152142;
                break;
            case 2:
                connectivity = 152150;
                break;
            case 3:
                connectivity = 152148;
                break;
            case 4:
                connectivity = 152143;
                break;
            case 5:
                connectivity = 152144;
                break;
            case 6:
                connectivity = 152145;
                break;
            case 7:
                connectivity = 152146;
                break;
            case 8:
                connectivity = 152147;
                break;
            default:
                connectivity = 152148;
                break;
        }

        return connectivity;
    }

    /**
     * Returns 0 when no network is connected, 1 for Wi-Fi, 2 for Bluetooth, 4 for Ethernet, 5 for
     * WiMAX, 6 to 8 for the listed cellular groups, and 9 for anything else. Code 3 is only an
     * internal marker and becomes 9 before returning.
     */
    private static int checkConnectionType() {

        int connectivity = -1;

        if (!isNetworkAlive()) {
            return  0;
        }

        // isNetworkAlive has just seen a non-null active network, and the switch below relies on
        // that.
        ConnectivityManager connManager=(ConnectivityManager) SUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        /* Check network type */
        switch(connManager.getActiveNetworkInfo().getType()) {
            case(ConnectivityManager.TYPE_WIFI):
                return 1;
            case(ConnectivityManager.TYPE_BLUETOOTH):
                return 2;
            case(ConnectivityManager.TYPE_WIMAX):
                return 5;
            case(ConnectivityManager.TYPE_DUMMY):
                connectivity = 3;
                break;
            case(ConnectivityManager.TYPE_ETHERNET):
                return 4;
            default:
                connectivity = 9;
                break;
        }

        /* Check celular */
        if (connectivity == 9) {
            TelephonyManager telephonyManager =(TelephonyManager) SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getNetworkType()) {
                case 1 : // GPRS
                case 2 : // EDGE
                case 4 : // CDMA
                case 7 : // 1xRTT
                case 11: // IDEN
                    return 6;
                case 3 : // UMTS
                case 5 : // EVDO_0
                case 6 : // EVDO_A
                case 8 : // HSDPA
                case 9 : // HSUPA
                case 10: // HSPA
                case 12: // EVDO_B
                case 14: // EHRPD
                case 15: // HSPAP
                    return 7;
                case 13: // LTE
                    return 8;
            }
        }

        // a dummy connection is reported as unknown
        if (connectivity == 3) {
            return 9;
        }

        return connectivity;
    }

    /**
     * False when there is no active network or when it is not yet in the connected state, for
     * example while still connecting.
     */
    private static boolean isNetworkAlive() {
        ConnectivityManager cm = (ConnectivityManager) SUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else {
            return ni.isConnected();
        }
    }

}
