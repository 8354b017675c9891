/*
 * Lifecycle hooks that call StandardHIDController. onResume calls PauseControllerListener and
 * onDestroy calls ResumeControllerListener, while attach, onPause and onStop do nothing. Activity
 * results are always reported as unhandled.
 */
package com.solsatra.android.GLUtils.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class HidControllerPlugin implements Plugin {

    @Override
    public void attach(Activity activity, ViewGroup container) {

    }

    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return false;
    }

    @Override
    public void onResume() {
        StandardHIDController.PauseControllerListener();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        StandardHIDController.ResumeControllerListener();
    }
}
