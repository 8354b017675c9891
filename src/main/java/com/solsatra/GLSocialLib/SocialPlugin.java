/*
 * Receives plugin events for the host. On start it creates the Facebook and Game API bridges, and
 * afterwards it sends each activity result to whichever bridge owns its request code. Of the pause
 * and resume events, only post-native resume does anything: it forwards onResume to the Game API
 * bridge. onPluginStart must come first, because both fields stay null until it runs.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class SocialPlugin implements IPluginEventReceiver {
    /**
     * Both bridges are created in onPluginStart.
     */
    private FacebookAndroidGLSocialLib m_facebook = null;
    private GameAPIAndroidGLSocialLib m_gameapi = null;

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        m_facebook = new FacebookAndroidGLSocialLib(activity, activity, viewGroup);
        m_gameapi = new GameAPIAndroidGLSocialLib(activity, viewGroup);
    }

    @Override
    public boolean onActivityResult(int request, int result, Intent data) {
        // True unless the code belongs to neither bridge.
        boolean returnValue = true;
        // Facebook request codes
        if ( request == FacebookAndroidGLSocialLib.LOGIN_REQUEST_CODE ||
                request == FacebookAndroidGLSocialLib.SHARE_REQUEST_CODE ||
                request == FacebookAndroidGLSocialLib.REQUEST_REQUEST_CODE ||
                request == FacebookAndroidGLSocialLib.LIKE_REQUEST_CODE)
        {
            m_facebook.onActivityResult(request, result, data);
        }
        // Game API request codes
        else if (request == GameAPIAndroidGLSocialLib.FAILED_SIGN_IN)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else if (request == GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else if (request == GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else if (request == GameAPIAndroidGLSocialLib.POST_ON_PAGE)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else
        {
            // A code that neither bridge owns returns false, telling the caller the result was not
            // handled here.
            returnValue = false;
        }
        return returnValue;
    }

    @Override
    public void onPreNativePause() {

    }

    @Override
    public void onPostNativePause() {

    }

    @Override
    public void onPreNativeResume() {

    }

    @Override
    public void onPostNativeResume() {
        // Only the Game API bridge is told about resume, and only once the native resume has
        // finished.
        m_gameapi.onResume();
    }
}
