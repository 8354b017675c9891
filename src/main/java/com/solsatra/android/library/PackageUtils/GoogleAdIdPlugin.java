/*
 * Plugin event receiver whose only active hook refreshes the Google advertising ID: before native
 * code resumes, it resets the status kept in Device and then calls initGoogleAdId. Every other
 * callback does nothing, and onActivityResult returns false for every request.
 */
package com.solsatra.android.library.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GLUtils.Device;
import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class GoogleAdIdPlugin implements IPluginEventReceiver
{
    public GoogleAdIdPlugin()
    {

    }

    public void onPluginStart(Activity mainActivity, ViewGroup vg){

    }
    public void onPreNativePause(){

    }
    public void onPostNativePause(){

    }
    public void onPreNativeResume(){
        // Reset first and then init, on every resume.
        Device.resetGoogleAdIdStatus();
        Device.initGoogleAdId();
    }
    public void onPostNativeResume(){

    }
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        return false;
    }

}
