package com.solsatra.android.library.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.library.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService
{
	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage
	 *            Object representing the message received from GCM/FCM. Not null.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		
		Context mContext;
		
		// Only messages that carry both a data payload and a notification payload are handled.
		// Anything else is ignored.
		if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null)
		{
			
			if (SUtils.getApplicationContext() != null)
				mContext = SUtils.getApplicationContext();
			else
				mContext = this;
			
			// Before posting a Push Notification, we check whether Push Notifications are enabled
			boolean enabled = Prefs.isEnabled(mContext);
			if (!enabled)
				return;
			
			Map<String, String> extras = remoteMessage.getData();
			String subject, type, body, url = null;
			JSONObject jObjectdata = new JSONObject();
			
			if ((extras == null) || extras.isEmpty())
				return;
			
			// For Google PNs, we retrieve the subject which will be presented as the notification title
			subject = extras.get("subject");
			
			String username = extras.get("reply_to");
			String secTitle = extras.get("title");
			type = extras.get("type");
			body = extras.get("body");
			url = extras.get("url");
			
			// The title falls back from subject, then to title, then to the app name.
			if (subject == null || subject.length() == 0)
			{
				if (secTitle != null && secTitle.length() > 0)
					subject = secTitle;
				else
					subject = mContext.getString(R.string.atlas_app_name);
			}
			
			// A missing type defaults to "info", so after this only a null body or a blocked type
			// can stop the notification.
			if (type == null || type.length() == 0)
				type = "info";
			
			if (type == null || body == null || SimplifiedAndroidUtils.isTypeBlock(type))
				return;
			
			if (type.equals("play") && username != null)
				extras.put("friend_id", username);
			
			// We check whether we can use a Custom Icon for the notification
			if (extras.containsKey("customIcon"))
			{
				// These static options are overwritten on every message, so a previous message's
				// icon, image or sound never carries over. They must be set before the launch
				// intent and notification are built.
				SimplifiedAndroidUtils.useCustomIcon = true;
				SimplifiedAndroidUtils.CustomIconName = extras.get("customIcon");
			}
			else
			{
				SimplifiedAndroidUtils.useCustomIcon = false;
				SimplifiedAndroidUtils.CustomIconName = null;
			}
			
			// We check whether we can use a Custom Image for the notification
			if (extras.containsKey("image"))
			{
				SimplifiedAndroidUtils.useCustomImage = true;
				SimplifiedAndroidUtils.CustomImageName = extras.get("image");
				
				// When the image is not available locally, the cached image map is loaded, trimmed
				// of expired and excess entries, saved, and only then is the remote image
				// requested.
				if (!RemoteImageManager.GetLocalAsset(mContext))
				{
					PNImageHelper.loadMap(mContext);
					PNImageHelper.checkAndRemoveExpiredResouce(mContext);
					PNImageHelper.checkAndRemoveIfReachLimitedResourceAmount(mContext);
					PNImageHelper.saveMap(mContext);
					
					RemoteImageManager.GetRemoteAsset(mContext);
				}
			}
			else
			{
				SimplifiedAndroidUtils.useCustomImage = false;
				SimplifiedAndroidUtils.CustomImageName = null;
			}
			
			// We check whether we can use a Custom Sound for the notification
			if (extras.containsKey("sound"))
			{
				SimplifiedAndroidUtils.useCustomSound = true;
				SimplifiedAndroidUtils.CustomSoundName = extras.get("sound");
			}
			else
			{
				SimplifiedAndroidUtils.useCustomSound = false;
				SimplifiedAndroidUtils.CustomSoundName = null;
			}
			
			// The message's data goes with the notification and into the broadcast's JSON.
			Bundle data = new Bundle();
			for (Map.Entry<String, String> entry : extras.entrySet())
			{
				data.putString(entry.getKey(), entry.getValue());
				try
				{
					jObjectdata.put(entry.getKey(), entry.getValue());
				}
				catch (JSONException e)
				{
				}
			}
			
			Intent launchIntent = SimplifiedAndroidUtils.getLaunchIntent(mContext, body, type, url, data);
			SimplifiedAndroidUtils.generateNotification(mContext, body, subject, type, launchIntent, data);
			
			// The broadcast goes out after the notification has been posted.
			if (jObjectdata != null)
			{
				try
				{
					
					Intent intent_broadcast = new Intent("com.solsatra.android.library_pushbroadcast");
					if (intent_broadcast != null)
					{
						intent_broadcast.putExtra("get_broadcast_push", jObjectdata.toString());
						mContext.sendBroadcast(intent_broadcast);
					}
				}
				catch (Exception e)
				{
				}
			}
			
		}
	}
}
