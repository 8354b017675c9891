/*
 * Periodically collects Wi-Fi information and hands it to native code through
 * JNIBridge.SetWifiScannerResult as a status code plus a JSON string. EnableWifiScanner schedules
 * s_scanWifiTask on a single-thread executor, and the task does nothing unless the scanner is
 * enabled and not paused; the pause flag follows the native pause and resume hooks. Each run
 * initializes the cached WifiManager and the status. With location permission it starts a scan
 * whose results reach WifiReceiver; without it, it reports only the connected network.
 * WifiReceiver sends its work back to the same executor, so reports from both paths are built on
 * one thread, and DisableWifiScanner cancels the schedule, unregisters the receiver and reports an
 * uninitialized status with an empty JSON object.
 */
package com.solsatra.android.library.PackageUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PermissionPlugin;
import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiInfoPlugin implements IPluginEventReceiver
{
    /**
     * Set by onPluginStart and dereferenced by InitializeWifiScanner, the receiver registration
     * calls and AppendCurrentWifiInfo, so the plugin must be started before the scanner is
     * enabled.
     */
    private static Activity s_mainActivity = null;
    
    /**
     * Status codes passed to native code with every result; s_wifiScannerStatus starts at -1,
     * which matches WIFI_SCANNER_UNINITIALIZED.
     */
    public static final int    WIFI_SCANNER_UNINITIALIZED      = -1;
    public static final int    WIFI_SCANNER_ENABLED            = 0;
    public static final int    WIFI_SCANNER_ENABLED_NO_PERM    = 1;
    public static final int    WIFI_SCANNER_SERVICE_DISABLED   = 2;
    public static final int    WIFI_SCANNER_ERROR              = 3;
    
    private static final String TAG_LOG                = "WIFI";
    private static final String TAG_CONNECTED_WIFI     = "connected_wifi";
    private static final String TAG_AVAILABLE_WIFIS    = "available_wifis";
    private static final String TAG_CONFIGUREED_WIFIS  = "configured_wifis";
    private static final String TAG_SSID               = "SSID";
    private static final String TAG_BSSID              = "BSSID";
    private static final String TAG_VENUE_NAME         = "Venue";

    private static WifiManager            s_wifiManager       = null;
    private static WifiReceiver           s_receiverWifi      = null;
    
    /**
     * One worker thread runs both the periodic scan task and the receiver's update task, so the
     * two never run at the same time.
     */
    private static ScheduledExecutorService s_executorService = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledFuture<?>       s_recurringTask   = null;
    /**
     * In seconds. It is read only when the task is first scheduled, so a changed value has no
     * effect on a schedule that already exists.
     */
    private static long                     updateInterval = 60;
    
    private static int s_wifiScannerStatus      = -1;
    /**
     * Both flags are written from lifecycle or caller threads and read on the executor thread.
     * Because the pause flag starts as true, the task does nothing until onPostNativeResume clears
     * it.
     */
    private static volatile boolean s_isScannerEnabled  = false;
    private static volatile boolean s_isScannerPaused   = true;
    private static volatile boolean s_isReceiverRegistered   = false;
    
    @Override
    public void onPluginStart(Activity mainActivity, ViewGroup rootContentView)
    {
        s_mainActivity  = mainActivity;
    }
    @Override
    public void onPreNativePause()
    {
        // The schedule keeps firing while paused; each run just returns early.
        s_isScannerPaused = true;
    }
    @Override
    public void onPostNativePause()
    {
    }
    @Override
    public void onPreNativeResume()
    {

    }
    @Override
    public void onPostNativeResume()
    {
        s_isScannerPaused = false;
    }
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){return false;}
    
    /**
     * The task is scheduled only once: a second call while it exists only sets the flag again. The
     * zero initial delay makes the first run happen at once on the executor thread.
     */
    public static void EnableWifiScanner() {
        s_isScannerEnabled = true;
        
        // schedule regular checking of Wifi data
        if( s_recurringTask == null ) {
            s_recurringTask =
                s_executorService.scheduleAtFixedRate(
                        s_scanWifiTask, // task to run
                        0,    // initial delay
                        updateInterval,     // update interval
                        TimeUnit.SECONDS);  // time units for the two times above
            
        }
    }
    
    /**
     * Clearing the future lets a later EnableWifiScanner schedule a fresh task. s_isScannerEnabled
     * is left unchanged here, so the guard in UnregisterScannerReceiver lets the unregister go
     * through.
     */
    public static void DisableWifiScanner() {
        if( s_recurringTask != null ) {
            s_recurringTask.cancel(true);   // true = interrupt the task if it is running
            s_recurringTask = null;
        }
        UnregisterScannerReceiver();
        s_isScannerPaused = false;
        s_wifiScannerStatus = WIFI_SCANNER_UNINITIALIZED;
        // Native code receives the uninitialized status together with an empty JSON object.
        JNIBridge.SetWifiScannerResult(s_wifiScannerStatus, "{}");
    }
    
    /**
     * Returns whatever the executor thread or DisableWifiScanner last stored.
     */
    public static int GetWifiScannerStatus() {
        return s_wifiScannerStatus;
    }
    
    /**
     * The checks run in a fixed order: enabled, manager, radio state, permission, receiver. The
     * first one that fails decides the status. For example, with Wi-Fi off and permission granted
     * the result is WIFI_SCANNER_SERVICE_DISABLED, because the radio state is checked before the
     * permission.
     */
    private static void InitializeWifiScanner()
    {
        if(!s_isScannerEnabled) {
            s_wifiScannerStatus = WIFI_SCANNER_UNINITIALIZED;
            return;
        }
        
        try
        {
            // initialize WiFi manager
            if( s_wifiManager == null ) {
                 // The manager comes from the application context and is cached in a static field,
                 // so later runs reuse it.
                 s_wifiManager = (WifiManager) s_mainActivity.getApplicationContext()
                                                              .getSystemService(Context.WIFI_SERVICE);
            }
            
            WifiManager tempManager = s_wifiManager;
            if(tempManager == null) {
                // wifi manager error
                s_wifiScannerStatus = WIFI_SCANNER_ERROR;
                return;
            }
            
            // Any state other than WIFI_STATE_ENABLED, including the enabling and disabling
            // states, is reported as disabled.
            int wiffiState = s_wifiManager.getWifiState();
            if (wiffiState != WifiManager.WIFI_STATE_ENABLED) {
                // WiFi is not enabled on the device
                s_wifiScannerStatus = WIFI_SCANNER_SERVICE_DISABLED;
                return;
            }
            
            final boolean hasLocationPermission = PermissionPlugin.isLocationPermissionEnabled();
            if( !hasLocationPermission ) {
                // Without the location permission only the connected Wi-Fi is reported
                s_wifiScannerStatus = WIFI_SCANNER_ENABLED_NO_PERM;
                return;
            }
            
            // The receiver is created and registered only on the permission path, and only when
            // none is registered yet.
            if( !s_isReceiverRegistered ) {
                s_receiverWifi = new WifiReceiver();
                RegisterScannerReceiver();
            }
            s_wifiScannerStatus = WIFI_SCANNER_ENABLED;
        }
        catch(Exception e) {
            s_wifiScannerStatus = WIFI_SCANNER_ERROR;
        }
    }
    
    private static void RegisterScannerReceiver()
    {
        // Registration is a no-op unless the scanner is enabled, the manager and receiver exist,
        // and no registration is active. The last check prevents the same receiver from being
        // registered twice.
        if ((!s_isScannerEnabled) 
            || (s_wifiManager == null) 
            || (s_receiverWifi == null) 
            || (s_isReceiverRegistered)) {
            return;
        }
        
        s_mainActivity.registerReceiver(s_receiverWifi,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        s_isReceiverRegistered = true;
    }
    
    private static void UnregisterScannerReceiver()
    {
        // Returns without doing anything when no registration is active, so calling it repeatedly
        // is harmless.
        if ((!s_isScannerEnabled)
          || (!s_isReceiverRegistered)
          || (s_wifiManager == null)
          || (s_receiverWifi == null)
          || (!s_isReceiverRegistered)) {
            return;
        }
        
        s_mainActivity.unregisterReceiver(s_receiverWifi);
        s_isReceiverRegistered = false;
    }
    
    /**
     * "connected_wifi" is attached only when the Wi-Fi network reports being connected. SSID and
     * BSSID are added only if they are non-empty, so a connected network with both empty still
     * yields {"connected_wifi":{}}. Any exception, for example a null NetworkInfo, is swallowed
     * before the final put, leaving jsonWriter unchanged.
     */
    @SuppressWarnings("ConstantConditions")
    public static void AppendCurrentWifiInfo(JSONObject jsonWriter, final WifiInfo connectedWifi)
    {
        try {
            // check if Wi-Fi is connected
            final ConnectivityManager connectManager = (ConnectivityManager) s_mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            
            // add information about the connected Wi-Fi
            JSONObject currentWifi = new JSONObject();
            boolean hasValidInfo = wifi.isConnected();
            
            if (!connectedWifi.getSSID().isEmpty() && hasValidInfo) {
                currentWifi.put(WifiInfoPlugin.TAG_SSID, connectedWifi.getSSID());
                hasValidInfo = true;
            }
            if (!connectedWifi.getBSSID().isEmpty() && hasValidInfo) {
                currentWifi.put(WifiInfoPlugin.TAG_BSSID, connectedWifi.getBSSID());
                hasValidInfo = true;
            }
            if (hasValidInfo) {
                jsonWriter.put(WifiInfoPlugin.TAG_CONNECTED_WIFI, currentWifi);
            }
        }
        catch(Exception e){}
    }
    
    /**
     * Sorts the caller's list in place by SSID, then by BSSID. For example, (b,2), (a,9), (a,1)
     * becomes (a,1), (a,9), (b,2). If sorting throws, the JSON is still built from the list in its
     * current order.
     */
    public static void AppendScannedWifiInfo(JSONObject jsonWriter, List<ScanResult> scannedWifis)
    {
        try {
            // sort the list of scanned results
            Collections.sort(scannedWifis, new Comparator<ScanResult>() {
                @Override
                public int compare(final ScanResult res1, final ScanResult res2) {
                    int result = res1.SSID.compareTo(res2.SSID);
                    if (result == 0) {
                        result = res1.BSSID.compareTo(res2.BSSID);
                    }
                    return result;
                }
            });
        }
        catch(Exception e){}        
        
        // Each scan result becomes an object holding whichever of SSID, BSSID and Venue are
        // non-empty, and results with none of them are dropped. The array is attached only if it
        // has at least one entry. An exception on any entry skips the whole array.
        try {
            JSONArray scannedWifisJson = new JSONArray();
            boolean hasValidInfo = false;
            for (ScanResult wifi : scannedWifis) {
                JSONObject jsonConfig = new JSONObject();
                boolean hasValidObject = false;
                
                if (!wifi.SSID.isEmpty()) {
                    jsonConfig.put(WifiInfoPlugin.TAG_SSID, wifi.SSID);
                    hasValidObject = true;
                }
                if (!wifi.BSSID.isEmpty()) {
                    jsonConfig.put(WifiInfoPlugin.TAG_BSSID, wifi.BSSID);
                    hasValidObject = true;
                }
                // On Android API 23+ get venue name if available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Venue names are read only on API 23 and later.
                    final String venueName = wifi.venueName.toString();
                    if (!venueName.isEmpty()) {
                        jsonConfig.put(WifiInfoPlugin.TAG_VENUE_NAME, venueName);
                        hasValidObject = true;
                    }                    
                }

                if (hasValidObject) {
                    scannedWifisJson.put(jsonConfig);
                    hasValidInfo = true;
                }
            }
            if (hasValidInfo) {
                jsonWriter.accumulate(WifiInfoPlugin.TAG_AVAILABLE_WIFIS, scannedWifisJson);
            }
        }
        catch(Exception e){}
    }
    
    /**
     * Runs on the executor thread every updateInterval seconds.
     */
    private static final Runnable s_scanWifiTask = new Runnable() {
        @Override
        public void run() {
            if (!s_isScannerEnabled || s_isScannerPaused) {
                return;
            }
            // initialize the wifi scanner if necessary
            InitializeWifiScanner();
            
            // Only these two statuses end the run here. WIFI_SCANNER_ENABLED and
            // WIFI_SCANNER_ENABLED_NO_PERM continue below.
            if( (WIFI_SCANNER_SERVICE_DISABLED == s_wifiScannerStatus)
             || (WIFI_SCANNER_ERROR == s_wifiScannerStatus) ) {
                // WiFi is disabled or the scanner could not be initialized.
                // Return a clean status.
                JNIBridge.SetWifiScannerResult(s_wifiScannerStatus, "{}");
                return;
            }
            
            // On this path nothing is reported during this run; the scan results are reported
            // later by WifiReceiver.
            if(PermissionPlugin.isLocationPermissionEnabled()) {
                // Start a scan and wait for the receiver to catch the result
                s_wifiManager.startScan();
            }
            else {
                // Reports the connected network in the same run, together with the current status.
                WifiInfo connectedWifi = s_wifiManager.getConnectionInfo();
                JSONObject jsonWriter = new JSONObject();
                if(jsonWriter != null) {
                    AppendCurrentWifiInfo(jsonWriter, connectedWifi);
                    JNIBridge.SetWifiScannerResult(s_wifiScannerStatus, jsonWriter.toString());
                }
                else {
                    s_wifiScannerStatus = WIFI_SCANNER_ERROR;
                    JNIBridge.SetWifiScannerResult(s_wifiScannerStatus, "{}");
                }
            }
        }
    };
    
    /**
     * Registered for SCAN_RESULTS_AVAILABLE_ACTION once the location permission is present. It
     * does its work on the shared executor, not in onReceive.
     */
    static class WifiReceiver extends BroadcastReceiver {

        final Runnable m_updateValuesTask = new Runnable() {
            @Override
            public void run() {
                /*
                 * Get Wi-Fi info
                 */
                WifiInfo connectedWifi = s_wifiManager.getConnectionInfo();
                // The latest results are read here and then sorted in place by
                // AppendScannedWifiInfo before they are written to the JSON.
                final List<ScanResult> wifiList = s_wifiManager.getScanResults();
                JSONObject jsonWriter = new JSONObject();
                if(jsonWriter != null) {
                    AppendCurrentWifiInfo(jsonWriter, connectedWifi);
                    AppendScannedWifiInfo(jsonWriter, wifiList);
                    // Sends the combined connected and scanned data with the current status, which
                    // is normally WIFI_SCANNER_ENABLED on this path.
                    JNIBridge.SetWifiScannerResult(s_wifiScannerStatus, jsonWriter.toString());
                }
                else {
                    s_wifiScannerStatus = WIFI_SCANNER_ERROR;
                    JNIBridge.SetWifiScannerResult(s_wifiScannerStatus, "{}");
                }
            }
        };

        @Override
        public void onReceive(Context c, Intent intent) {
            // The future is ignored, so an exception thrown by the update task stays in that
            // future and nothing reports it.
            s_executorService.submit(m_updateValuesTask);
        }
    }
}
