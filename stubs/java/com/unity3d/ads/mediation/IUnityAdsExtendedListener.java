/*
 * Stand-in for Unity Ads (the 3.x API this project calls). A game id has the two placements that
 * every Unity project starts with, "video" and "rewardedVideo"; once initialised with a game id
 * both are ready, and each ad is a plain full-screen view.
 */
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

public interface IUnityAdsExtendedListener {
	void onUnityAdsReady(String placementId);

	void onUnityAdsStart(String placementId);

	void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

	void onUnityAdsError(UnityAds.UnityAdsError error, String message);

	void onUnityAdsClick(String placementId);

	void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);
}
