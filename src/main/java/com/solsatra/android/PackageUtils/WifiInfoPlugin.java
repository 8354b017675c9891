/*
 * Reports Wi-Fi state to native as a status code and a JSON string. EnableWifiScanner schedules
 * scanTask on a single-thread scheduler every 60 seconds. Each run calls InitializeWifiScanner to
 * set the status, then it either reports an error, starts a scan whose results reach ScanReceiver,
 * or reports only the connected network. ScanReceiver hands its work to the same scheduler, so
 * JSON building and native calls run one at a time off the broadcast thread. attach must run
 * first, because the stored activity supplies the system services and registers the receiver.
 */
package com.solsatra.android.PackageUtils;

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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class WifiInfoPlugin implements Plugin
{
  private static Activity     activity    = null;
  private static WifiManager  wifiManager = null;
  
  private static ScanReceiver scanReceiver = null;
  
  /**
   * A single thread runs both the periodic task and the receiver's task, so the two never overlap.
   */
  private static ScheduledExecutorService scheduler     = Executors.newSingleThreadScheduledExecutor();
  private static ScheduledFuture          scanFuture    = null;
  /**
   * The period for scheduleAtFixedRate. The first run starts with no delay.
   */
  private static long                     scanIntervalSeconds = 60;
  
  /**
   * -1 means not initialized or disabled; the other values follow the list above
   * InitializeWifiScanner.
   */
  private static int                      scannerStatus  = -1;
  
  private static volatile boolean         scannerEnabled = false;
  /**
   * scanTask does nothing while this is true. onResume sets it; onDestroy and DisableWifiScanner
   * clear it.
   */
  private static volatile boolean             resumed = true;
  private static volatile boolean receiverRegistered = false;
  
  @Override
  public void attach(Activity act, ViewGroup gview) { activity = act; }
  
  @Override
  public void onResume()
  { 
    resumed = true;
  }
  
  @Override
  public void onPause() { }
  @Override
  public void onStop() { }
  @Override
  public void onDestroy()
  { 
    resumed = false;
  }
  
  @Override
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
  
  public static void EnableWifiScanner()
  {
    scannerEnabled = true;
    
    // The null check keeps repeated enable calls from scheduling more than one periodic task.
    if(null == scanFuture)
    {
      scanFuture = scheduler.scheduleAtFixedRate(scanTask, 0, scanIntervalSeconds, TimeUnit.SECONDS);
    }
  }
  
  public static void DisableWifiScanner()
  {
    if(scanFuture != null)
    {
      // cancel(true) may interrupt a run that is already in progress.
      scanFuture.cancel(true);
      scanFuture = null;
    }
    
    // scannerEnabled is still true at this point, which UnregisterScannerReceiver requires before
    // it acts.
    UnregisterScannerReceiver();
    
    resumed = false;
    scannerStatus  = -1;
    
    // Native receives status -1 with an empty JSON object.
    JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
  }
  
  public static int GetWifiScannerStatus()
  {
    return scannerStatus;
  }
  
  //0 - success
  //1 - location permission needed
  //2 - wifi disabled
  //3 - unknown error
  
  private static void InitializeWifiScanner()
  {
    // The checks run in this order, and the first failure sets the status. For example, with Wi-Fi
    // off and permission missing the result is 2, because the Wi-Fi state is checked before the
    // permission.
    if(!scannerEnabled)
    {
      scannerStatus = -1;
      return;
    }
    
    try
    {
      // The manager is looked up once and cached for later runs.
      if(wifiManager == null) wifiManager = ((WifiManager)activity.getSystemService(Context.WIFI_SERVICE));
      
      if(wifiManager == null)
      {
        scannerStatus  = 3;
        return;
      }
      
      int wifistate = wifiManager.getWifiState();
      
      if(wifistate != WifiManager.WIFI_STATE_ENABLED)
      {
        scannerStatus = 2;
        return;
      }
      
      boolean locationPermissionStatus = PermissionPlugin.isLocationPermissionEnabled();
      
      if(!locationPermissionStatus)
      {
        scannerStatus = 1;
        return;
      }
      
      // The receiver is created and registered only once while registered; later runs reuse it.
      if(!receiverRegistered)
      {
        scanReceiver = new ScanReceiver();
        RegisterScannerReceiver();
      }
      
      // The status becomes 0 only after every check has passed.
      scannerStatus = 0;
    }
    
    catch(Exception e)
    {
      // Any exception, for example from a null activity, yields status 3.
      scannerStatus = 3;
    }
  }
  
  private static void RegisterScannerReceiver()
  {
    // Registration needs all of these conditions, so it is skipped if the manager or the receiver
    // is missing.
    if(scannerEnabled && wifiManager != null && scanReceiver != null && !receiverRegistered)
    {
      activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      receiverRegistered = true;
    }
  }
  
  private static void UnregisterScannerReceiver()
  {
    if(!scannerEnabled)
    {
      return;
    }
    
    if(receiverRegistered && wifiManager != null && scanReceiver != null && receiverRegistered)
    {
      activity.unregisterReceiver(scanReceiver);
      receiverRegistered = false;
    }
  }
  
  private static final Runnable scanTask = new Runnable()
  {
    public void run()
    {
      // The task skips its run when scanning is disabled or while resumed is set.
      if(!scannerEnabled || resumed)
      {
        return;
      }
      
      InitializeWifiScanner();
      
      // Statuses 2 and 3 end the run with an empty JSON object. Status 1 falls through to the else
      // branches below.
      if(2 == scannerStatus || 3 == scannerStatus)
      {
        JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
      }
      else if(PermissionPlugin.isLocationPermissionEnabled())
      {
        // Results are delivered to ScanReceiver.
        wifiManager.startScan();
      }
      else
      {
        // Reached with status 1, when permission is missing: native gets status 1 with only the
        // connected-network info and no scan list.
        WifiInfo wifinfo = wifiManager.getConnectionInfo();
        
        JSONObject data = new JSONObject();
        
        if(data != null)
        {
          //Append current wifi info.
          
          AppendCurrentWifiInfo(data, wifinfo);
          
          //Notify native about wifi scanner status and then pass wifi info as a string using json format.
          JNIBridge.SetWifiScannerResult(scannerStatus, data.toString());
        }
        else
        {
          scannerStatus = 3;
          
          //Notify native about wifi scanner error.
          JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
        }
      }
    }
  };
  
  /**
   * Wakes when the system broadcasts that scan results are ready, and builds the full report on
   * the scheduler thread.
   */
  static class ScanReceiver extends BroadcastReceiver
  {
    final Runnable scanTask = new Runnable()
    {
      public void run()
      {
        // The connection and scan results are read when the task runs, not when the broadcast
        // arrived.
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        List<ScanResult> scan_result = wifiManager.getScanResults();
        
        //Create a new JSON Object that will help us build the Json format string.
        JSONObject data = new JSONObject();
        
        if(data != null)
        {
          //Append current wifi info.
          
          AppendCurrentWifiInfo(data, wifiinfo);
          
          //Append list of available wifis scanned.
          
          AppendScannedWifiInfo(data, scan_result);
          
          //Notify native about wifi scanner status and then pass wifi info as a string using json format.
          JNIBridge.SetWifiScannerResult(scannerStatus, data.toString());
        }
        else
        {
          scannerStatus = 3;
          
          //Notify native about wifi scanner error.
          JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
        }
      }
    };
    
    @Override
    public void onReceive(Context ctx, Intent intent)
    {
      // submit queues the task behind any periodic run in progress.
      scheduler.submit(scanTask);
    }
  }
  
  /**
   * Adds a connected_wifi object only when the Wi-Fi network is connected. Exceptions are
   * swallowed, so data is then left without that key.
   */
  public static void AppendCurrentWifiInfo(JSONObject data, WifiInfo wifinfo)
  {
    try
    {
      //Check if wifi is connected.
      ConnectivityManager connManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo         = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      
      //Create another JSON Object to hold only currently connected wifi information's.
      JSONObject connected_subobject = new JSONObject();
      
      // has_content starts as the connection state, so when the network is not connected neither
      // field is added and the key is left out. Example: connected with an empty SSID and a
      // non-empty BSSID gives {"BSSID":...}. Connected with both empty still adds an empty object.
      boolean has_content = networkInfo.isConnected();
      
      if(!wifinfo.getSSID().isEmpty() && has_content)
      {
        //Append current SSID
        connected_subobject.put("SSID", wifinfo.getSSID());
        has_content = true;
      }
      
      if(!wifinfo.getBSSID().isEmpty() && has_content)
      {
        //Append current BSSID
        connected_subobject.put("BSSID", wifinfo.getBSSID());
        has_content = true;
      }
      
      if(has_content)
      {
        data.put("connected_wifi", connected_subobject);
      }
    }
    
    catch(Exception e)
    {
      
    }
  }
  
  public static void AppendScannedWifiInfo(JSONObject data, List<ScanResult> scan_result)
  {
    try 
    {
      // Sorts the caller's list in place, by SSID and then by BSSID. If sorting throws, the list
      // is used in its existing order.
      Collections.sort(scan_result, new Comparator<ScanResult>()
      {
        public int compare(ScanResult o1, ScanResult o2) 
        {
          return compareScanResults(o1, o2);
        }

        public int compareScanResults(ScanResult rs1, ScanResult rs2)
        {
          int ret = rs1.SSID.compareTo(rs2.SSID);
          if (ret == 0)
            ret = rs1.BSSID.compareTo(rs2.BSSID);
          return ret;
        }
      });
    }
    
    catch(Exception e)
    {
      
    }
    
    try
    {
      //Create a new json array of JSON objects by using the list scanned. (WIFI SCAN)
      JSONArray wifis_available   = new JSONArray();
      boolean   has_wifis_content = false;
      
      for(ScanResult scanned_wifi : scan_result)
      {
        //Create JSON Object that contains wifi information's like SSID's and BSSID's.
        JSONObject wifi = new JSONObject();
        
        boolean has_content = false;
        
        // An entry is added only if it has at least one non-empty SSID, BSSID or venue.
        if(!scanned_wifi.SSID.isEmpty())
        {
          wifi.put("SSID", scanned_wifi.SSID);
          has_content = true;
        }
        
        if(!scanned_wifi.BSSID.isEmpty())
        {
          wifi.put("BSSID", scanned_wifi.BSSID);
          has_content = true;
        }
        
        // Venue names are only read on API level 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
          // venueName is a CharSequence, so it is converted to a String before the emptiness
          // check.
          String venueName = scanned_wifi.venueName.toString();
          if (!venueName.isEmpty())
          {
            wifi.put("Venue", venueName);
            has_content = true;
          }
        }
        
        if(has_content)
        {
          wifis_available.put(wifi);
          has_wifis_content = true;
        }
      }
      
      // The available_wifis key is added only when at least one entry was kept. data is a new
      // object in the caller, so accumulate acts as a plain put.
      if(has_wifis_content)
      {
        data.accumulate("available_wifis", wifis_available);
      }
    }
    
    catch(Exception e)
    {
          
    }
  }
}
