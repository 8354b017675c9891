/*
 * Runs a looper on its own thread and publishes that thread's Handler in a static field, so other
 * code can post work onto this thread.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.os.Handler;
import android.os.Looper;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

public class GameAPIAndroidGLSocialLibThread extends Thread
{
	/**
	 * Null until the started thread has prepared its looper. It is overwritten if another instance
	 * runs.
	 */
	public static Handler m_handler;
  @Override
  public void run() {
	try  {
	  ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib: FacebookAndroidGLSocialLibThread Looper.prepare()");
	  Looper.prepare();
	  ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib: FacebookAndroidGLSocialLibThread m_handler = new Handler()");
	  m_handler = new Handler(); 
	  ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib: FacebookAndroidGLSocialLibThread Looper.loop();");
	  Looper.loop();
	  // Reached only after the looper is quit, since loop blocks until then.
	  ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib: FacebookAndroidGLSocialLibThread end loop");
    } catch (Throwable t) {
	  ConsoleAndroidGLSocialLib.Log_Major_Error("GameAPIAndroidGLSocialLib: FacebookAndroidGLSocialLibThread halted due to an error"+t.toString());
    } 
   } 
}
