package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

/**
 * Routes activity results to the Facebook or Game API wrapper by request code. Both wrappers are
 * created in onPluginStart, which must run before any other callback.
 */
public class SocialPlugin implements IPluginEventReceiver {
    private FacebookAndroidGLSocialLib m_facebook = null;
    private GameAPIAndroidGLSocialLib m_gameapi = null;

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        m_facebook = new FacebookAndroidGLSocialLib(activity, activity, viewGroup);
        m_gameapi = new GameAPIAndroidGLSocialLib(activity, viewGroup);
    }

    @Override
    public boolean onActivityResult(int request, int result, Intent data) {
        boolean returnValue = true;
        // Facebook request codes
        if ( request == 64206 ||
                request == 64207 ||
                request == 64210 ||
                request == 64209)
        {
            m_facebook.onActivityResult(request, result, data);
        }
        // Game API request codes
        else if (request == 9001)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else if (request == 1001)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else if (request == 1002)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else if (request == 1004)
        {
            m_gameapi.onActivityResult(request, result, data);
        }
        else
        {
            // Only codes neither wrapper recognises return false.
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
        m_gameapi.onResume();
    }
}
