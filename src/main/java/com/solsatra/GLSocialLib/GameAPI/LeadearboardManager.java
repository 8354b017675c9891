/*
 * Connects the native game layer to Google Play Games leaderboards. Each request is first checked
 * against the shared GameHelper sign-in state, and the outcome goes back through
 * GameAPIAndroidGLSocialLib's native callbacks. Score submission is asynchronous, so its success
 * or failure is signalled later from a result callback. The two display methods instead launch a
 * Play Games activity for result under the REQUEST_LEADEARBOARD request code. getInstance lazily
 * creates one instance and hands it out.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class LeadearboardManager
{
	private LeadearboardManager() {

	}

	private static LeadearboardManager instance = null;

	// Created on the first call, then the same instance for every call
	public static LeadearboardManager getInstance()
	{
		if(instance == null) 
		{
			instance = new LeadearboardManager();
		}
		return instance;
	}
	
	/**
	 * Reports "Client not connected" at once when there is no helper or no signed-in player.
	 * Otherwise it submits immediately and leaves the native outcome to the result callback, where
	 * every branch sends exactly one completion or failure.
	 */
	public void submitScore(int score, String leadearboardID)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		
		if (gameHelper == null || !gameHelper.isSignedIn())
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
		else
		{
			PendingResult<Leaderboards.SubmitScoreResult> result = Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(), leadearboardID, score);
			
			ResultCallback<Leaderboards.SubmitScoreResult> resultCallback = new ResultCallback<Leaderboards.SubmitScoreResult>() 
			{
				@Override
				public void onResult(Leaderboards.SubmitScoreResult result) 
				{
					switch (result.getStatus().getStatusCode()) 
					{

					case GamesStatusCodes.STATUS_OK:
						ConsoleAndroidGLSocialLib.Log_Debug("submitScore - onResult - STATUS_OK");
						GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
						break;
					// A deferred submission counts as complete: the Games client queued the score
					// for later delivery, so the native side is told it succeeded.
					case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
						ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_NETWORK_ERROR_OPERATION_DEFERRED");
						GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
						break;

					case GamesStatusCodes.STATUS_INTERNAL_ERROR:
						ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_INTERNAL_ERROR");
						GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_INTERNAL_ERROR");
						break;

					case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
						ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_CLIENT_RECONNECT_REQUIRED");
						GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_CLIENT_RECONNECT_REQUIRED");
						break;

					case GamesStatusCodes.STATUS_LICENSE_CHECK_FAILED:
						ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_LICENSE_CHECK_FAILED");
						GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_LICENSE_CHECK_FAILED");
						break;

					// Any status not listed above, including other error codes, is reported as a
					// failure with a generic message.
					default:
						ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - unknown status code!");
						GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - unknown status code!");
						break;
					}

				}
			};
			// The callback runs when the request finishes, which is after submitScore has already
			// returned to its caller.
			result.setResultCallback(resultCallback);
		}		
			
	}

	/**
	 * Opens the screen for a single leaderboard id. The result comes back to the activity's
	 * onActivityResult with REQUEST_LEADEARBOARD, and no native completion is sent here on
	 * success.
	 */
	public void ShowLeadearboard(String id)
	{

		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		if (gameHelper == null || !gameHelper.isSignedIn())
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
			return;
		}

		// The activity is read from the shared singleton. When it is null the intent cannot be
		// started, and this is reported to native code instead of thrown.
		Activity gameActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
		if (gameActivity != null)
		{
			gameActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), id), GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
		}
		else
		{    		
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Leaderboards cannot be shown because there is no initialized activity!");
			ConsoleAndroidGLSocialLib.Log_Major_Error("Leaderboards cannot be shown because there is no initialized activity!");
		}

	}

	/**
	 * Uses the same sign-in checks and request code as ShowLeadearboard, but the intent lists
	 * every leaderboard, so the two screens cannot be told apart by request code.
	 */
	public void showAllLeadearboards()
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		if (gameHelper == null || !gameHelper.isSignedIn())
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
			return;
		}

		Activity gameActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();

		if (gameActivity != null)
		{				
			gameActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
		}
		else
		{    		
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Leaderboards cannot be shown because there is no initialized activity!");
			ConsoleAndroidGLSocialLib.Log_Major_Error("Leaderboards cannot be shown because there is no initialized activity!");
		}	
	}

}
