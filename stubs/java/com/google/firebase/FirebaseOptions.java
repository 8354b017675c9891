/*
 * Stand-in for Firebase (app and options): apps are kept by name in this process, and the default
 * app is made at start from the google-services string resources, as the SDK does.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseOptions {
	private final String apiKey;
	private final String applicationId;
	private final String databaseUrl;
	private final String gcmSenderId;
	private final String projectId;
	private final String storageBucket;

	public FirebaseOptions(String apiKey, String applicationId, String databaseUrl, String gcmSenderId, String projectId, String storageBucket) {
		this.apiKey = apiKey;
		this.applicationId = applicationId;
		this.databaseUrl = databaseUrl;
		this.gcmSenderId = gcmSenderId;
		this.projectId = projectId;
		this.storageBucket = storageBucket;
	}

	private static String resource(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/** The options of the google-services resources, or null when they have no google_app_id. */
	public static FirebaseOptions fromResource(Context context) {
		String applicationId = resource(context, "google_app_id");
		if (applicationId == null || applicationId.isEmpty())
			return null;
		return new FirebaseOptions(resource(context, "google_api_key"), applicationId, resource(context, "firebase_database_url"),
				resource(context, "gcm_defaultSenderId"), resource(context, "project_id"), resource(context, "google_storage_bucket"));
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getDatabaseUrl() {
		return databaseUrl;
	}

	public String getGcmSenderId() {
		return gcmSenderId;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getStorageBucket() {
		return storageBucket;
	}
}
