/*
 * A lazily created singleton for Google Play Games achievements. increment, unlock and reveal each
 * fetch the GameHelper from GameAPIAndroidGLSocialLib and need it signed in. They then issue the
 * matching immediate call and attach a callback that passes the result's status code to
 * onAchievementUpdated. That method reports back through either nativeGameAPIComplete or
 * nativeGameAPIDidNotComplete. When there is no signed-in helper, the failure is reported at once
 * and no request is sent. Reset goes through a RestManager instead, and showAchievements opens the
 * achievements screen for result under REQUEST_ACHIEVEMENTS.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Context;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;

public class AchievementManager
{
	/**
	 * Set lazily by getInstance, which uses no locking.
	 */
	private static AchievementManager s_instance = null;

	/**
	 * Built by the first resetAchievement call and reused afterwards, so the context passed to
	 * later calls is not used.
	 */
	private RestManager mAsyncTask;

	/**
	 * Fixed endpoint that resetAchievement sends together with the current access token.
	 */
	private static final String GAME_API_RESET_ACHIEVEMENTS = "https://www.googleapis.com/games/v1management/achievements/reset";

	// Private constructor, use getInstance()
	private AchievementManager()
	{

	}

	public static AchievementManager getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new  AchievementManager();
		}
		return s_instance;
	}

	/**
	 * Adds increment steps to the achievement. The outcome arrives later on the callback. If the
	 * helper is null or not signed in, nativeGameAPIDidNotComplete is called before this method
	 * returns.
	 */
	public void incrementAchievement(String achievementId, int increment)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		if (gameHelper != null && gameHelper.isSignedIn())
		{
			PendingResult<Achievements.UpdateAchievementResult> result = Games.Achievements.incrementImmediate(gameHelper.getApiClient(), achievementId, increment);

			ResultCallback<Achievements.UpdateAchievementResult> resultCallback = new ResultCallback<Achievements.UpdateAchievementResult>()
			{
				@Override
				public void onResult(Achievements.UpdateAchievementResult result)
				{
					onAchievementUpdated(result.getStatus().getStatusCode());
				}
			};
			result.setResultCallback(resultCallback);
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}

	/**
	 * Same flow as incrementAchievement, but it unlocks the achievement outright.
	 */
	public void unlockAchievement(String achievementId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		if (gameHelper != null && gameHelper.isSignedIn())
		{
			PendingResult<Achievements.UpdateAchievementResult> result = Games.Achievements.unlockImmediate(gameHelper.getApiClient(), achievementId);

			ResultCallback<Achievements.UpdateAchievementResult> resultCallback = new ResultCallback<Achievements.UpdateAchievementResult>()
			{
				@Override
				public void onResult(Achievements.UpdateAchievementResult result)
				{
					onAchievementUpdated(result.getStatus().getStatusCode());
				}
			};
			result.setResultCallback(resultCallback);
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}

	/**
	 * Same flow as incrementAchievement, but it makes a hidden achievement visible.
	 */
	public void revealAchievement(String achievementId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		if (gameHelper != null && gameHelper.isSignedIn())
		{
			PendingResult<Achievements.UpdateAchievementResult> result = Games.Achievements.revealImmediate(gameHelper.getApiClient(), achievementId);

			ResultCallback<Achievements.UpdateAchievementResult> resultCallback = new ResultCallback<Achievements.UpdateAchievementResult>()
			{
				@Override
				public void onResult(Achievements.UpdateAchievementResult result)
				{
					onAchievementUpdated(result.getStatus().getStatusCode());
				}
			};
			result.setResultCallback(resultCallback);
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}

	/**
	 * context must be an Activity, because it is cast, but the cast happens only while mAsyncTask
	 * is still null. The request always targets GAME_API_RESET_ACHIEVEMENTS, using the token that
	 * GetAccessToken returns at call time.
	 */
	public void resetAchievement(String achievementId, Context context)
	{
		if (mAsyncTask == null) {
			mAsyncTask = new RestManager((Activity) context);
		}
		ConsoleAndroidGLSocialLib.Log_Debug("AchievementManager: resetAchievement");
		mAsyncTask.getRest(GAME_API_RESET_ACHIEVEMENTS, GameAPIAndroidGLSocialLib.GetAccessToken());
	}

	public void showAchievements()
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		if (gameHelper != null && gameHelper.isSignedIn())
		{
			// Needs both a signed-in client and a game activity. The screen's result comes back
			// through onActivityResult with request code REQUEST_ACHIEVEMENTS.
			Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
			if (activity != null)
			{
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS);
			}
			else
			{
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Achievements cannot be shown because there is no initialized activity!");
				ConsoleAndroidGLSocialLib.Log_Major_Error("Achievements cannot be shown because there is no initialized activity!");
			}
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

	/**
	 * Maps a Games status code to one outcome. The two success codes call nativeGameAPIComplete.
	 * Every other code sets a nonempty errorMessage and logs it as a minor error, and after the
	 * switch that message is reported once through nativeGameAPIDidNotComplete. For example,
	 * unlocking an achievement that is already unlocked yields STATUS_ACHIEVEMENT_UNLOCKED, which
	 * counts as a failure.
	 */
	private void onAchievementUpdated(int statusCode)
	{
		String errorMessage = "";

		switch (statusCode)
		{
			// A deferred update counts as success, as STATUS_OK does.
			case GamesStatusCodes.STATUS_OK:
			case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
				ConsoleAndroidGLSocialLib.Log_Debug("onAchievementUpdated: Success");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
				break;
			case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCK_FAILURE:
				errorMessage = "onAchievementUpdated: Call to unlock achievement failed.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL:
				errorMessage = "onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN:
				errorMessage = "onAchievementUpdated: Achievement failed to update because could not find the achievement to update.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED:
				errorMessage = "onAchievementUpdated: Achievement was already unlocked.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_INTERNAL_ERROR:
				errorMessage = "onAchievementUpdated: Unexpected error occurred in the service.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_NETWORK_ERROR_STALE_DATA:
				errorMessage = "onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA:
				errorMessage = "onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
				errorMessage = "onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			case GamesStatusCodes.STATUS_LICENSE_CHECK_FAILED:
				errorMessage = "onAchievementUpdated: The game is not licensed to the user";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
				break;
			default:
				// Codes not listed above still fail; the raw numeric code is appended to the
				// message so the status can be told apart.
				errorMessage = "onAchievementsUpdated: other error."+String.valueOf(statusCode);
				ConsoleAndroidGLSocialLib.Log_Minor_Error(errorMessage);
		}

		// The message stays empty only when a success branch ran, so no outcome is reported twice.
		if (!errorMessage.isEmpty())
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(errorMessage);
			ConsoleAndroidGLSocialLib.Log_Verbose("onAchievementUpdated: Failed");
		}
	}
}
