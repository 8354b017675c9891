/*
 * Handles GCM callbacks for push messaging: a non-empty registration id is handed to native code
 * and the endpoint database, and each incoming message is routed to onReceiveOnlinePush. That
 * handler checks the message and the enabled preference, then copies the extras into JSON. It
 * works out the title and type, sets the static custom icon, image and sound fields on
 * SimplifiedAndroidUtils, and builds the launch intent and notification. Last, it broadcasts the
 * JSON payload to this app's own package.
 */
package com.solsatra.android.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.library.PushNotification.PNImageHelper;
import com.solsatra.android.library.PushNotification.Prefs;
import com.solsatra.android.library.PushNotification.RemoteImageManager;
import com.solsatra.android.library.PushNotification.SimplifiedAndroidUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService
{

	public GCMIntentService()
	{
		super("YOUR_GCM_SENDER_ID");
	}

	protected void onRegistered(Context context, String registrationId)
	{
		// A null or empty id is ignored, so the token-ready flag and the native and database
		// hand-off only happen with a real registration id.
		if (registrationId != null && registrationId.length() > 0)
		{
			SimplifiedAndroidUtils.setTokenReady();
			SimplifiedAndroidUtils.nativeSendRegistrationData(registrationId);
			SimplifiedAndroidUtils.AddEndpointRecordToDB(registrationId);
		}
	}

	protected void onUnregistered(Context context, String registrationId)
	{
		if (GCMRegistrar.isRegisteredOnServer(context))
		{
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		// Delegates to the static handler so the same processing can be run from other code with
		// any Intent carrying these extras.
		onReceiveOnlinePush(context, intent);
	}

	@Override
	protected void onDeletedMessages(Context context, int total)
	{
	}

	@Override
	public void onError(Context context, String errorId)
	{
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId)
	{
		return super.onRecoverableError(context, errorId);
	}

	public static void onReceiveOnlinePush(Context context, Intent intent)
	{
		Bundle intentExtras = intent.getExtras();

		if (intentExtras == null)
		{
			return;
		}

		String id = intentExtras.getString("id");

		// Messages without an "id" extra are dropped before the enabled preference is even read.
		if (id == null)
		{
			return;
		}

		boolean enabled = Prefs.isEnabled(context);

		if (enabled)
		{
			Bundle extras = intentExtras;
			Set<String>  keys =  intentExtras.keySet();
			Iterator<String>  iterator = keys.iterator();
			// The JSON snapshot is built before "friend_id" is added to the extras further down,
			// so the broadcast carries the payload as it was received.
			JSONObject jObjectdata = new JSONObject();

			// Copy the whole payload into a JSON object for the broadcast below.
			while(iterator.hasNext()){
				String key = iterator.next();
				try {
					jObjectdata.put(key, intentExtras.get(key));
				}catch (Exception e){}
			}

			if (extras != null && !extras.isEmpty())
			{  // has effect of unparcelling Bundle
				String title = extras.getString("subject");
				String username = extras.getString("reply_to");
				String secTitle = extras.getString("title");
				String type = extras.getString("type");
				String body = extras.getString("body");
				String url = extras.getString("url");
				// The title falls back from "subject" to "title" to the app name resource; for
				// example, an empty subject and a title of "Hi" give "Hi".
				if (title == null || title.length() == 0)
				{
					if (secTitle != null && secTitle.length() > 0)
					{
						title = secTitle;
					}
					else
					{
						title = context.getString(R.string.atlas_app_name);
					}
				}

				// Defaulting to "info" here means type is never null or empty by the block check
				// below.
				if (type == null || type.length() == 0)
				{
					type = "info";
				}

				// A notification is built only when there is a body and isTypeBlock does not
				// reject the type.
				if (type != null && body != null && !SimplifiedAndroidUtils.isTypeBlock(type))
				{
					// If this is a play message and we have a username, add it to the extras.
					if (type.equals("play") && username != null)
					{
						extras.putString("friend_id", username);
					}

					// Get the customIcon name from the bundle.
					if (extras.containsKey("customIcon"))
					{
						SimplifiedAndroidUtils.useCustomIcon = true;
						SimplifiedAndroidUtils.CustomIconName = extras.getString("customIcon");
					}
					else
					{
						SimplifiedAndroidUtils.useCustomIcon = false;
						SimplifiedAndroidUtils.CustomIconName = null;
					}

					// Get the customimage name from the bundle.
					if (extras.containsKey("image"))
					{
						SimplifiedAndroidUtils.useCustomImage = true;
						SimplifiedAndroidUtils.CustomImageName = extras.getString("image");

						// get images
						if (!RemoteImageManager.GetLocalAsset(context))
						{
							PNImageHelper.loadMap(context);
							PNImageHelper.checkAndRemoveExpiredResouce(context);
							PNImageHelper.checkAndRemoveIfReachLimitedResourceAmount(context);
							PNImageHelper.saveMap(context);
							RemoteImageManager.GetRemoteAsset(context);
						}
					}
					else
					{
						SimplifiedAndroidUtils.useCustomImage = false;
						SimplifiedAndroidUtils.CustomImageName = null;
					}

					// Get the customSound name from the bundle.
					if (extras.containsKey("sound"))
					{
						SimplifiedAndroidUtils.useCustomSound = true;
						SimplifiedAndroidUtils.CustomSoundName = extras.getString("sound");
					}
					else
					{
						SimplifiedAndroidUtils.useCustomSound = false;
						SimplifiedAndroidUtils.CustomSoundName = null;
					}

					Intent launchIntent = SimplifiedAndroidUtils.getLaunchIntent(context, body, type, url, extras);

					SimplifiedAndroidUtils.generateNotification(context, body, title, type, launchIntent, extras);

					if(jObjectdata != null)
					{
						try
						{
							Intent intent_broadcast = new Intent("com.solsatra.android.library_pushbroadcast");

							if(intent_broadcast != null) 
							{
								// Setting the package limits delivery of the broadcast to
								// receivers inside this app.
								intent_broadcast.setPackage(context.getPackageName());
								intent_broadcast.putExtra("get_broadcast_push", jObjectdata.toString());
								context.sendBroadcast(intent_broadcast);
							}
						}
						catch (Exception e){
						};
					}
				}
			}
		}
	}
}
