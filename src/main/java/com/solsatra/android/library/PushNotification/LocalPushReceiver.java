/*
 * Receives broadcasts that either follow device boot or carry a scheduled local notification. A
 * boot broadcast triggers one alarm named in its extras, or else reloads the stored alarms,
 * through LocalPushManager. Any other broadcast reads body, subject, type, url and alarm ID from a
 * content bundle and writes the custom icon, image and sound choices into static fields of
 * SimplifiedAndroidUtils. It then builds and posts the notification, cancels the alarm, deletes
 * its database row and rebroadcasts the content as JSON.
 */
package com.solsatra.android.library.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.library.R;
import com.solsatra.pushnotification.PushMessageStore;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class LocalPushReceiver extends BroadcastReceiver {
	public LocalPushReceiver(){
	}
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
    		    	
    	// The outer catch swallows any exception without logging it, so a failure at any step
    	// stops the rest silently.
    	try{
    		// A boot broadcast never reaches the notification code below, because every path
    		// through this branch returns.
    		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
    			Boolean isDDMSIntent = false;    			
    			try{
    				final Bundle extras = intent.getExtras();
    				// If pn_ddms_flag is present but holds a non-String value, getString returns
    				// null and the equals call throws. The catch then falls through to reloading
    				// all alarms.
    				if(extras != null && extras.containsKey("pn_ddms_flag") && extras.getString("pn_ddms_flag").equals("1")){
    					isDDMSIntent = true;
    					LocalPushManager.TriggerAlarm(context, extras.getString("pn_alarm_id"));
    					return;
    				}
    			}catch (Exception e){
					// The reload is skipped only when TriggerAlarm itself threw. Failures while
					// reading the flag still go on to LoadAlarmInfo.
					if(isDDMSIntent)
    					return;
    			}
   			
                LocalPushManager.LoadAlarmInfo(context);
                return;
            }  
    		
    		boolean enabled = true;
    				
    		if (!enabled){
    			return;
    		}
    		
    		Bundle bundle = intent.getExtras();
    		JSONObject jObject = new JSONObject();
            
            if( bundle != null ){
            	String body = null;
            	String subject = null;
            	String type = null;
            	String alarmID = null;
            	String url = null;
            	String packageName = context.getPackageName();
            	
            	// The key is the app's package name plus ".alarm_content", so a package
            	// com.example.app reads com.example.app.alarm_content.
            	Bundle PNdataBundle = bundle.getBundle(packageName + ".alarm_content");
            	
            	if( PNdataBundle != null ){
            		
            		Set<String> keys = PNdataBundle.keySet();
            		
            		Iterator<String> iterate = keys.iterator();

            		// Every key is copied into the JSON, not only the five named ones. A value
            		// that is not a String makes getString return null and is left out.
            		while (iterate.hasNext()) {
            			String key = iterate.next();
            			if(key.equals("body")){
            				body = PNdataBundle.getString("body");
            			}
            			else if(key.equals("subject")){
            				subject = PNdataBundle.getString("subject");
            			}
            			else if(key.equals("type")){
            				type = PNdataBundle.getString("type");
            			}
            			else if(key.equals("url")){
            				url = PNdataBundle.getString("url");
            			}
            			else if(key.equals("lID")){
            				alarmID = PNdataBundle.getString("lID");
            			}
            			
            			try {
            				if (PNdataBundle.getString(key) != null)
            					jObject.put(key, PNdataBundle.getString(key));                				
            			} catch (Exception e) {
            			}            			
            		}
            	}
            	
            	// If the content bundle is missing, type stays null and the method returns here,
            	// so PNdataBundle is non-null below. A missing type or body, or a blocked type,
            	// also means no notification, no alarm cancel and no broadcast.
            	if( type == null || body == null || SimplifiedAndroidUtils.isTypeBlock(type))
            		return;
            	
            	// If the subject is null or empty, the app name string resource is used instead.
            	if(subject == null || subject.length() == 0)
            		subject = context.getString(R.string.atlas_app_name);
            	// We check whether we can use a Custom Icon for the notification
            	if(PNdataBundle.containsKey("customIcon")){
            		SimplifiedAndroidUtils.useCustomIcon = true;
            		SimplifiedAndroidUtils.CustomIconName = PNdataBundle.getString("customIcon");
            	}else{
            		SimplifiedAndroidUtils.useCustomIcon = false;
            		SimplifiedAndroidUtils.CustomIconName = null;
            	}
            	
            	// We check whether we can use a Custom Image for the notification
            	if(PNdataBundle.containsKey("image")){
            		SimplifiedAndroidUtils.useCustomImage = true;
            		SimplifiedAndroidUtils.CustomImageName = PNdataBundle.getString("image");
            		// Unlike the Firebase message path, only the local asset is looked up, and its
            		// boolean result is ignored.
            		RemoteImageManager.GetLocalAsset(context);
            	}else{
            		SimplifiedAndroidUtils.useCustomImage = false;
            		SimplifiedAndroidUtils.CustomImageName = null;
            	}
            	
            	// We check whether we can use a Custom Sound for the notification
            	if(PNdataBundle.containsKey("sound")){
            		SimplifiedAndroidUtils.useCustomSound = true;
            		SimplifiedAndroidUtils.CustomSoundName = PNdataBundle.getString("sound");
            	}else{
            		SimplifiedAndroidUtils.useCustomSound = false;
            		SimplifiedAndroidUtils.CustomSoundName = null;
            	}
            	
            	Intent launchIntent = SimplifiedAndroidUtils.getLaunchIntent(context, body, type, url, PNdataBundle);            		
            	SimplifiedAndroidUtils.generateNotification(context, body, subject, type, launchIntent, PNdataBundle);
            	
            	// After triggering the alarm, we cancel it and remove it from the database
            	if(alarmID != null && alarmID.length() > 0){
            		// Cancelling and deleting happen only when the content carried a non-empty
            		// lID.
            		LocalPushManager.CancelAlarm(context, alarmID);
            		
            		// The database handler is created and opened on first use, then kept in a
            		// shared static field for later calls.
            		if(SimplifiedAndroidUtils.mPushDBHandler == null){
            			SimplifiedAndroidUtils.mPushDBHandler = new PushMessageStore(context);
            			SimplifiedAndroidUtils.mPushDBHandler.open();
            		}
            		// Deleting the alarm record from the Database
            		SimplifiedAndroidUtils.mPushDBHandler.deleteMessage("pn_alarm_id", alarmID);
            		// The backup runs after the row is deleted, so it reflects the removal.
            		SimplifiedAndroidUtils.BackupDatabase();
            	}
            	
            	// Sending the JSON broadcast to the application if it is running in foreground
            	if(jObject != null){
            		Intent intent_broadcast;
            		intent_broadcast = new Intent("com.solsatra.android.library_pushbroadcast");
            		if (intent_broadcast != null)
            		{
            			// The JSON text goes under get_broadcast_push, holding every String entry
            			// of the content bundle.
            			intent_broadcast.putExtra("get_broadcast_push", jObject.toString());
            			context.sendBroadcast(intent_broadcast);
            		}
            	}
            	
            	return;
            }
    		
    	}catch(Exception e){
    		
    	}
    }
}
