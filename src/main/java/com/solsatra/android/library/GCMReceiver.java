package com.solsatra.android.library;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/** Hands GCM's broadcasts to GCMIntentService, which lives in this library's package rather than the application's. */
public class GCMReceiver extends GCMBroadcastReceiver
{
	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
		return GCMIntentService.class.getName();
	}
}
