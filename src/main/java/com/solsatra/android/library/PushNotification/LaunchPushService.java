/*
 * An IntentService whose worker thread passes this service and each intent to
 * LaunchAppFromPN(Context, Intent), a method found on a class named by a string.
 */
package com.solsatra.android.library.PushNotification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class LaunchPushService extends IntentService { 
 
	  public LaunchPushService() {
		super("hello");
	}

	@Override
	  protected void onHandleIntent(Intent workIntent) 
	  {
	    // The launcher is looked up by reflection since it lives outside this library
	    try {
	    	final Class<?> pnClass = Class.forName("com.solsatra.android.library.PushNotificationLauncher");
	    	final Method launchAppMethod = pnClass.getDeclaredMethod("LaunchAppFromPN", Context.class, Intent.class);
	    	// Passing null as the receiver works only if LaunchAppFromPN is static.
	    	launchAppMethod.invoke(null, this, workIntent);
	    }
	    catch (Exception e){
	    	// A missing class or method, or an exception thrown inside the launcher, is printed
	    	// here and the intent is dropped.
	    	e.printStackTrace();
		}
	  }
}
