/*
 * Stand-in for Firebase (app and options): apps are kept by name in this process, and the default
 * app is made at start from the google-services string resources, as the SDK does.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
	public static final String DEFAULT_APP_NAME = "[DEFAULT]";
	private static final Map<String, FirebaseApp> apps = new LinkedHashMap<String, FirebaseApp>();

	private final Context applicationContext;
	private final String name;
	private final FirebaseOptions options;

	private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
		this.applicationContext = applicationContext;
		this.name = name;
		this.options = options;
	}

	public static synchronized List<FirebaseApp> getApps(Context context) {
		return new ArrayList<FirebaseApp>(apps.values());
	}

	public static FirebaseApp getInstance() {
		return getInstance(DEFAULT_APP_NAME);
	}

	public static synchronized FirebaseApp getInstance(String name) {
		FirebaseApp app = apps.get(name);
		if (app == null)
			throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
		return app;
	}

	/** The default app from the google-services resources; null when they are missing. */
	public static FirebaseApp initializeApp(Context context) {
		FirebaseOptions options = FirebaseOptions.fromResource(context);
		return options == null ? null : initializeApp(context, options);
	}

	public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
		return initializeApp(context, options, DEFAULT_APP_NAME);
	}

	public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
		if (apps.containsKey(name))
			throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
		FirebaseApp app = new FirebaseApp(context.getApplicationContext(), name, options);
		apps.put(name, app);
		return app;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public String getName() {
		return name;
	}

	public FirebaseOptions getOptions() {
		return options;
	}
}
