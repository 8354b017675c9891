/*
 * Runs a background thread with its own Looper and publishes a Handler bound to it in the static
 * m_handler, so other code can post Facebook work onto this thread. m_handler stays null until
 * run() creates it, so nothing can be posted before the thread has started and prepared its
 * looper.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Handler;
import android.os.Looper;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

public class FacebookAndroidGLSocialLibThread extends Thread
{
	public static Handler m_handler;
	
	public FacebookAndroidGLSocialLibThread()
	{
	}
	
	@Override
	public void run()
	{
		try {
			ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread Looper.prepare()");
			Looper.prepare();

			ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread m_handler = new Handler()");
			m_handler = new Handler();

			ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread Looper.loop();");
			// Blocks here, handling posted messages, until the looper quits; only then does the
			// next log line run.
			Looper.loop();
			
			ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread end loop");
		} catch (Throwable t) {
			ConsoleAndroidGLSocialLib.Log_Major_Error("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread halted due to an error" + t.toString());
		}		
	}
}
