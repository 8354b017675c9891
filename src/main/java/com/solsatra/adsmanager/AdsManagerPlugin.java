/*
 * Plugin entry point that hands the host activity and main view to AdsManager when the plugin
 * starts; every pause and resume hook is left empty.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class AdsManagerPlugin implements IPluginEventReceiver {

    @Override
    public void onPluginStart(Activity mainActivity, ViewGroup mainView) {
        // make sure the ads manager has a reference to the activity
        AdsManager.Init(mainActivity, mainView);
    }

    @Override
    public void onPreNativePause() {}

    @Override
    public void onPostNativePause() {}

    @Override
    public void onPreNativeResume() {}

    @Override
    public void onPostNativeResume() {}

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false, so no activity result is claimed here.
        return false;
    }

}
