package com.solsatra.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

public class FrameworkApplication extends Application {
	
	static class GLException extends RuntimeException {

		public GLException() {
			Log.i("context", "GLException()");
		}
		
		public GLException(String message) {
			super(message);
			Log.i("context", "GLException(message) " + message);
		}
		
	}
	// Application context, set in onCreate or lazily from an Activity.
    private static Context appContext;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs secondary dex files here, before onCreate, so classes outside the main dex can
		// load once the application starts.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		Log.i("context", "init context");
	}

	/**
	 * Before a call to the {@link #onCreate} method DO NOT invoke this method.
	 * @throws com.solsatra.android.FrameworkApplication.GLException
	 *             if {@link #appContext} == null;
	 * @return {@link Context} representing device's application's context
	 */
	public static Context getContext() {
		// Fails loudly instead of returning null when neither onCreate nor getContext(Activity)
		// has set the field.
		if (appContext == null) {
			throw new GLException(
					"getContext() FrameworkApplication.context == null");
		}
		return appContext;
	}

	/**
	 * Workaround in case there is a <b>Context</b> object available.<br>
	 * A GLException is launched if can not initialize a <b>Context</b> object.
	 * @return {@link Context} representing device's application's context
	 */
	public static Context getContext(Activity activity) {
		if (appContext == null) {
			Log.i("context", "FrameworkApplication.context is null, retrieve it from Activity");
			// Caches the application context rather than the Activity, so the static field
			// outlives the Activity without keeping it alive; later calls to either getContext
			// overload reuse it.
			appContext = activity.getApplicationContext();
			if (appContext == null) {
				throw new GLException(
						"getContext(Activity) FrameworkApplication.context == null");
			}
		}
		return appContext;
	}

}
