/*
 * Builds a full-size RelativeLayout inside the host view group and starts an AndroidLibrary on it
 * with the given activity, with Crashlytics and the installer turned off. It then passes lifecycle
 * calls and activity results on to that library. attach must run before any other callback, since
 * each of them dereferences library, which stays null until attach assigns it.
 */
package com.solsatra.Atlas;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.library.AndroidLibrary;

public class AtlasPlugin implements Plugin {

    private static String TAG = "AtlasPlugin";
    /**
     * Assigned only in attach, so every later callback depends on attach having run first.
     */
    private AndroidLibrary library;

    @Override
    public void attach(Activity activity, ViewGroup viewGroup) {

        // The library draws into this child layout, which is added to the host before the library
        // is created.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        // Make the RelativeLayout occupy all the space
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        viewGroup.addView(relativeLayout);

        library = new AndroidLibrary();
        AndroidLibrary.CreationSettings settings = new AndroidLibrary.CreationSettings();
        settings.setActivity(activity)
                .setUseCrashlytics(false)
                .setUseInstaller(false);

        settings.setViewGroup(relativeLayout);
        settings.setClientId("CLIENT_ID");

        // The first argument to Create is null; the activity, the container and the flags all
        // travel in settings.
        library.Create(null, settings);
    }

    @Override
    public void onResume() {
        library.Pause();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        library.Resume();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        library.onActivityResult(requestCode, resultCode, data);
        // Returns true for every request code, so the host treats each result as handled here
        // whatever its code.
        return true;
    }

}
