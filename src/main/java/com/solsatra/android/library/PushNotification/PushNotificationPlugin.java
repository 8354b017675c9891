/*
 * Plugin hooks that report how the app was opened from a push notification, using data held in
 * SimplifiedAndroidUtils. onPluginStart initializes that helper with the main activity. Before the
 * native side resumes, a pending reset flag clears the tracking data; after it resumes, the stored
 * notification keys are turned into a launch flag and a subject for native tracking.
 */
package com.solsatra.android.library.PushNotification;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

import java.util.Iterator;
import java.util.Set;

//--- for image push notification
public class PushNotificationPlugin implements IPluginEventReceiver
{
    public PushNotificationPlugin(){}
    
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Activity results are never consumed by this plugin.
        return false;
    }
    
    @Override
    public void onPluginStart(Activity mainActivity, ViewGroup viewGroup)
    {
        SimplifiedAndroidUtils.Init(mainActivity);
    }
    
    @Override
    public void onPostNativePause()
    {
        
    }
    
    @Override
    public void onPostNativeResume()
    {
        // Any exception, such as a non-numeric pn_launch_game, skips the tracking call for this
        // resume.
        try
        {
            Iterator<String> iterate;
            Set<String> keys = SimplifiedAndroidUtils.mData.keySet();
            iterate = keys.iterator();
            String PNsubject = "";
            int isGameLaunchedFromPN = -1;
            boolean isOnlineNotif = false, isLocalNotif = false;
            while (iterate.hasNext())
            {
                String key = iterate.next();
                // If both subject and title exist, whichever key the iteration reaches last
                // supplies the subject.
                if (key.equals("subject") || key.equals("title"))
                {
                    PNsubject = SimplifiedAndroidUtils.mData.get(key).toString();
                }
                if (key.equals("pn_launch_game"))
                {
                    isGameLaunchedFromPN = Integer.parseInt(SimplifiedAndroidUtils.mData.get(key).toString());
                }
                if (key.equals("id"))
                {
                    isOnlineNotif = true;
                }
                if (key.equals("pn_group_ID"))
                {
                    isLocalNotif = true;
                }
            }
            // For example, pn_launch_game "0" with an id key and no pn_group_ID reports 1. Adding
            // pn_group_ID, or leaving out pn_launch_game, reports 0.
            if (isGameLaunchedFromPN >= 0 && isOnlineNotif && !isLocalNotif)
            {
                isGameLaunchedFromPN = 1;
            }
            else
            {
                isGameLaunchedFromPN = 0;
            }
            SimplifiedAndroidUtils.nativeSendPNDataToTracking(isGameLaunchedFromPN, PNsubject);
        }
        catch (Exception e)
        {
            
        }
    }
    
    @Override
    public void onPreNativePause()
    {
    
    }
    
    @Override
    public void onPreNativeResume()
    {
        // The reset runs once, and clearing the flag stops it from repeating on later resumes.
        if (SimplifiedAndroidUtils.shouldResetPNTracking)
        {
            SimplifiedAndroidUtils.nativeResetPNDataTracking();
            SimplifiedAndroidUtils.shouldResetPNTracking = false;
        }
    }
    
}
