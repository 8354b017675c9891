/*
 * Stand-in for Unity Ads (the 3.x API this project calls). A game id has the two placements that
 * every Unity project starts with, "video" and "rewardedVideo"; once initialised with a game id
 * both are ready, and each ad is a plain full-screen view.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Values for the SDK, kept in its preferences once committed. */
public class MetaData {
	private final Context context;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public MetaData(Context context) {
		this.context = context;
	}

	public boolean set(String key, Object value) {
		values.put(key, value);
		return true;
	}

	public void commit() {
		SharedPreferences.Editor editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : values.entrySet())
			editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
		editor.commit();
	}
}
