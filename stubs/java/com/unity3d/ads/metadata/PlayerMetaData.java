/*
 * Stand-in for Unity Ads (the 3.x API this project calls). A game id has the two placements that
 * every Unity project starts with, "video" and "rewardedVideo"; once initialised with a game id
 * both are ready, and each ad is a plain full-screen view.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {
	public PlayerMetaData(Context context) {
		super(context);
	}

	public void setServerId(String serverId) {
		set("player.server_id", serverId);
	}
}
