/*
 * Bridges native code to Play Games achievements: unlock, reveal, set steps and increment, each
 * for one achievement or a batch, plus a reset over HTTPS, the achievements screen and a full
 * load, with every outcome reported through JNIBridge. Each action has an immediate form, which
 * waits for the server's result callback and passes its status code on, and a queued form, which
 * reports status 0 right after the call. The batch methods share the static completedCount and
 * allSucceeded, which are reset when a batch starts. A new immediate batch must therefore not
 * start before the previous batch's callbacks have all arrived. SetHelper must run before any
 * other call, since every Games call reads the API client from the stored helper.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.google.android.gms.games.achievement.Achievements.UpdateAchievementResult;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class GPAchievements
{
  /**
   * Set only by SetHelper; every method except ResetAchievement dereferences it, so a call made
   * before SetHelper throws a NullPointerException.
   */
  private static GPClientHelper clientHelper = null;
  
  // Progress shared by the callbacks of the multiple-achievement calls.
  private static int     completedCount = 0;  
  /**
   * Starts true for each batch and turns false on the first counted failure code; nothing sets it
   * back before the next batch begins.
   */
  private static boolean allSucceeded   = true;
  
  // Action codes passed to native: 1 - unlock, 2 - reveal, 3 - set steps, 4 - increment.
  
  public static void SetHelper(GPClientHelper helper)
  {
    clientHelper = helper;
  }
  
  /**
    * Increments an achievement by steps. This might cause the achievement to be unlocked.
    * @param achIndex - The ID of the achievement.
    * @param increment - The steps to increment the achievement.
  */
  public static void IncrementAchievement(String achIndex, int increment, boolean immediate)
  {
    if(immediate)
    {
      // The immediate form reports to native only when the server answers, through
      // onAchievementUpdated with action code 4.
      Games.Achievements.incrementImmediate(clientHelper.getApiClient(), achIndex, increment).setResultCallback(new ResultCallback<UpdateAchievementResult>()
      {
        @Override
        public void onResult(UpdateAchievementResult result) 
        {
          handleUpdateResult(result);
        }

        public void handleUpdateResult(UpdateAchievementResult result) 
        {
          onAchievementUpdated(result, 4);
        }
      });
    }
    else
    {
      // The queued form reports status 0 at once, so native learns nothing of the request's
      // eventual outcome.
      Games.Achievements.increment(clientHelper.getApiClient(), achIndex, increment);
      JNIBridge.NativePlayGamesOnAchievementActionDone(0, achIndex, 4);
    }
  }
  
  /**
    * Increments multiple achievements by steps. This might cause an achievement to be unlocked.
    * @param achievements - an array of IDs of achievements to be incremented.
    * @param increments - an array of incremental steps
  */
  public static void IncrementMultipleAchievements(String[] achievements, int[] increments, boolean immediate)
  {
    // The counters are reset before any request is issued, because this batch's callbacks
    // increment them from the first reply onward.
    completedCount = 0;
    allSucceeded   = true;

    // Final copy for the callback. With three IDs, the batch is finished on the third callback.
    // With an empty array and immediate set, no callback ever runs, so Done is never sent.
    final int count = achievements.length;
    ResultCallback<UpdateAchievementResult> rc = new ResultCallback<UpdateAchievementResult>() 
    {
      @Override
      public void onResult(UpdateAchievementResult result) 
      {
        handleUpdateResult(result);
      }

      public void handleUpdateResult(UpdateAchievementResult result) 
      {
        // Every reply is counted, failed or not, so the end of the batch is found by counting
        // replies rather than by success.
        completedCount++;
        int statusCode = result.getStatus().getStatusCode();

        // Only these codes mark failure and send a per-achievement Failed call. Any other code
        // just counts. For example, replies 0, 7 and 0 give one Failed call with code 7, then
        // Done(false).
        switch(statusCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
          allSucceeded = false;
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsFailed(statusCode, result.getAchievementId(), 4);
          break;
        default:
          break;
        }

        if(completedCount == count) 
        {
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(allSucceeded);
        }
      }
    };
    
    // IDs and step counts are paired by index, so increments must be at least as long as
    // achievements, or the loop throws part way through the batch.
    for(int i = 0; i < achievements.length; i++) 
    {
      if(immediate) 
      {
        Games.Achievements.incrementImmediate(clientHelper.getApiClient(), achievements[i], increments[i]).setResultCallback(rc);
      }
      else 
      {
        Games.Achievements.increment(clientHelper.getApiClient(), achievements[i], increments[i]);
      }
    }
    // Queued batches report success as soon as every request has been issued, because no reply is
    // awaited.
    if(!immediate) 
    {
      JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
    }
  }
  
  /**
    * Unlocks an achievement.
    * @param achIndex - The ID of the achievement.
  */  
  public static void UnlockAchievement(String achIndex, boolean immediate)
  {
    if(immediate)
    {
      // Same flow as IncrementAchievement, reported with action code 1.
      Games.Achievements.unlockImmediate(clientHelper.getApiClient(), achIndex).setResultCallback(new ResultCallback<UpdateAchievementResult>()
      {
        @Override
        public void onResult(UpdateAchievementResult result) 
        {
          handleUpdateResult(result);
        }
          
        public void handleUpdateResult(UpdateAchievementResult result) 
        {
          onAchievementUpdated(result, 1);
        }
      });
    }
    else
    {
      Games.Achievements.unlock(clientHelper.getApiClient(), achIndex);
      JNIBridge.NativePlayGamesOnAchievementActionDone(0, achIndex, 1);
    }
  }
  
  /**
    * Unlocks multiple achievements.
    * @param achievements - an array of IDs of achievements to unlock.
  */
  public static void UnlockMultipleAchievements(String[] achievements, boolean immediate)
  {
    // The batch counters are reset here, as in the increment batch; this reset also discards any
    // progress of an unfinished earlier batch.
    completedCount = 0;
    allSucceeded   = true;

    final int count = achievements.length;
    
    ResultCallback<UpdateAchievementResult> rc = new ResultCallback<UpdateAchievementResult>() 
    {
      @Override
      public void onResult(UpdateAchievementResult result) 
      {
        handleUpdateResult(result);
      }

      public void handleUpdateResult(UpdateAchievementResult result) 
      {
        // Counts every reply so the Done call fires once all of them have arrived.
        completedCount++;
        int statusCode = result.getStatus().getStatusCode();

        // Failures are reported with action code 1. Codes outside this list count as success.
        switch(statusCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
          allSucceeded = false;
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsFailed(statusCode, result.getAchievementId(), 1);
          break;
        default:
          break;
        }

        // Reached once per batch, on the last reply. The value passed reflects whether any earlier
        // reply failed.
        if(completedCount == count) 
        {
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(allSucceeded);
        }
      }
    };
    // With immediate set, each ID gets the same callback object, so all replies update the shared
    // counters.
    for(String ach : achievements) 
    {
      if(immediate) 
      {
        Games.Achievements.unlockImmediate(clientHelper.getApiClient(), ach).setResultCallback(rc);
      }
      else 
      {
        Games.Achievements.unlock(clientHelper.getApiClient(), ach);
      }
    }
    // With an empty array this still reports Done(true), unlike the immediate path.
    if(!immediate) 
    {
      JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
    }
  }
  
  /**
    * Makes an unknown achievement visible.
    * @param achIndex - The ID of the achievement.
  */
  public static void RevealAchievement(String achIndex, boolean immediate)
  {
    if(immediate)
    {
      // Same flow as the other single actions, with action code 2.
      Games.Achievements.revealImmediate(clientHelper.getApiClient(), achIndex).setResultCallback(new ResultCallback<UpdateAchievementResult>()
      {
        @Override
        public void onResult(UpdateAchievementResult result) 
        {
          handleUpdateResult(result);
        }

        public void handleUpdateResult(UpdateAchievementResult result) 
        {
          onAchievementUpdated(result, 2);
        }
      });
    }
    else
    {
      Games.Achievements.reveal(clientHelper.getApiClient(), achIndex);
      JNIBridge.NativePlayGamesOnAchievementActionDone(0, achIndex, 2);
    }
  }
  
  /**
    * Makes multiple unknown achievements visible.
    * @param achievements - an array of IDs of achievements to be revealed.
  */
  public static void RevealMultipleAchievements(String[] achievements, boolean immediate)
  {
    // The shared counters are reset for this reveal batch.
    completedCount = 0;
    allSucceeded   = true;

    final int count = achievements.length;
    
    ResultCallback<UpdateAchievementResult> rc = new ResultCallback<UpdateAchievementResult>() 
    {
      @Override
      public void onResult(UpdateAchievementResult result) 
      {
        handleUpdateResult(result);
      }

      public void handleUpdateResult(UpdateAchievementResult result) 
      {
        completedCount++;
        int statusCode = result.getStatus().getStatusCode();

        // Failing codes are reported with action code 2; all other codes only advance the count.
        switch(statusCode) 
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
          allSucceeded = false;
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsFailed(statusCode, result.getAchievementId(), 2);
          break;
        default:
          break;
        }

        // Done is sent exactly when the reply count reaches the number of IDs.
        if(completedCount == count) 
        {
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(allSucceeded);
        }
      }
    };
    
    for(String ach : achievements) 
    {
      if(immediate) 
      {
        Games.Achievements.revealImmediate(clientHelper.getApiClient(), ach).setResultCallback(rc);
      }
      else 
      {
        Games.Achievements.reveal(clientHelper.getApiClient(), ach);
      }
    }
    if(!immediate) 
    {
      JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
    }
  }
  
  /**
    * Sets the steps on an incremental achievement.
    * @param achievementID - The ID of the achievement.
    * @param numSteps - The number of steps.
  */
  public static void SetAchievementSteps(String achievementID, int numSteps, boolean immediate)
  {
    if(immediate) 
    {
      // The immediate set-steps call reports through onAchievementUpdated with action code 3.
      Games.Achievements.setStepsImmediate(clientHelper.getApiClient(), achievementID, numSteps).setResultCallback(new ResultCallback<UpdateAchievementResult>()
      {
        @Override
        public void onResult(UpdateAchievementResult result) 
        {
          handleUpdateResult(result);
        }

        public void handleUpdateResult(UpdateAchievementResult result) 
        {
          onAchievementUpdated(result, 3);
        }
      });
    }
    else
    {
      Games.Achievements.setSteps(clientHelper.getApiClient(), achievementID, numSteps);
      JNIBridge.NativePlayGamesOnAchievementActionDone(0, achievementID, 3);
    }
  }
  
  /**
    * Sets the steps on multiple incremental achievements.
    * @param achievements - an array of IDs of achievements to be set.
    * @param steps - an array of step counts, one per achievement.
  */
  public static void SetStepsOnMultipleAchievements(String[] achievements, int[] steps, boolean immediate)
  {
    // The shared counters are reset for the set-steps batch.
    completedCount = 0;
    allSucceeded   = true;

    final int count = achievements.length;

    ResultCallback<UpdateAchievementResult> rc = new ResultCallback<UpdateAchievementResult>()
    {
      @Override
      public void onResult(UpdateAchievementResult result) 
      {
        handleUpdateResult(result);
      }

      public void handleUpdateResult(UpdateAchievementResult result) 
      {
        completedCount++;
        int statusCode = result.getStatus().getStatusCode();

        // Failures are tagged with action code 3 so native can tell which kind of batch failed.
        switch(statusCode)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
          allSucceeded = false;
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsFailed(statusCode, result.getAchievementId(), 3);
          break;
        default:
          break;
        }

        if(completedCount == count) 
        {
          JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(allSucceeded);
        }
      }
    };
    
    // Each achievement is paired with steps[i]; steps needs an entry for every ID.
    for(int i = 0; i < achievements.length; i++) 
    {
      if(immediate) 
      {
        Games.Achievements.setStepsImmediate(clientHelper.getApiClient(), achievements[i], steps[i]).setResultCallback(rc);
      }
      else 
      {
        Games.Achievements.setSteps(clientHelper.getApiClient(), achievements[i], steps[i]);
      }
    }
    if(!immediate) 
    {
      JNIBridge.NativePlayGamesOnAchievementMultipleActionsDone(true);
    }
  }
  
  /**
    * Reset achievement.
    * @param achievementID - The ID of the achievement.
    * @param accessToken - The OAuth access token.
  */
  public static void ResetAchievement(final String achievementID, final String accessToken)
  {
    // Null until a connection is opened, so the finally block disconnects only a connection that
    // exists.
    HttpsURLConnection urlConnection = null;
    try 
    {
      // The achievement ID is placed into the path as given, between the management base URL and
      // the reset suffix.
      final URL url = new URL(GooglePlayGames.GetManagementUrl() + "/achievements/" + achievementID + "/reset");
    
      urlConnection = (HttpsURLConnection) url.openConnection();

      // The token is URL-encoded into an OAuth Authorization header. An encoding failure is caught
      // below and reported as false.
      urlConnection.setRequestProperty("Authorization", "OAuth " + URLEncoder.encode(accessToken, "UTF-8"));
   
      // With output enabled, HttpURLConnection sends the request as a POST instead of a GET.
      urlConnection.setDoOutput(true);
      urlConnection.setDoInput(true);
    
      // Opening the input stream sends the request. True is sent once it is answered; status codes
      // of 400 and above throw, and they and any other exception send false.
      new BufferedInputStream(urlConnection.getInputStream());
      // Reached only when getInputStream returned without throwing.
      JNIBridge.NativePlayGamesOnAchievementReset(achievementID, true);
    } 
    catch (Exception e) //exception from openConnection() or the token encoding
    {
      JNIBridge.NativePlayGamesOnAchievementReset(achievementID, false);
    } 
    finally 
    {
      // The connection is released on both the success and the failure path.
      if (urlConnection != null)
        urlConnection.disconnect();
    }
  }
  
  /**
    * Displays the default Achievements view, pop up a view with the Achievements for the current player.
  */
  public static void ShowAchievements()
  {
    // Without an activity the screen cannot be shown, so failure is reported at once.
    Activity activity = GooglePlayGamesPlugin.getActivityRef();
    
    if(activity != null)
    {
      try
      {
        // The request code 9005 must match the check in OnActivityResult, which is the only place
        // that reports the screen as shown.
        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(clientHelper.getApiClient()), 9005);
      }
      catch(Exception e)
      {
        // Only a failure to start the screen is reported here; success is reported later from
        // OnActivityResult.
        JNIBridge.NativePlayGamesOnAchievementDisplayScreen(false);
      }
    }
    else
    {
      JNIBridge.NativePlayGamesOnAchievementDisplayScreen(false);
    }
  }
  
  /**
    * Loads Achievements asynchronously and passes every entry and the load status to native.
  */
  public static void LoadAchievements()
  {
    // A forceReload of false lets the client answer from cached data.
    Games.Achievements.load(clientHelper.getApiClient(), false).setResultCallback(new ResultCallback<LoadAchievementsResult>()
    {
      @Override
      public void onResult(LoadAchievementsResult result) 
      {
        handleLoadResult(result);
      }

      public void handleLoadResult(LoadAchievementsResult result) 
      {
        int statusCode = result.getStatus().getStatusCode();

        switch(statusCode) 
        {
        // Status 0 sends one NativePlayGamesOnAchievementLoaded call per entry, then a single
        // Loaded call with the status, so native receives all entries before the completion
        // signal.
        case 0:
          AchievementBuffer achievements = result.getAchievements();
          for(Achievement ach : achievements) 
          {
            // pass it to native..
            JNIBridge.NativePlayGamesOnAchievementLoaded(ach.getType(),
                                                         ach.getState(),
                                                         ach.getCurrentSteps(),
                                                         ach.getTotalSteps(),
                                                         ach.getXpValue(),
                                                         ach.getAchievementId(),
                                                         ach.getName(),
                                                         ach.getDescription(),
                                                         ach.getUnlockedImageUri().toString(),
                                                         ach.getRevealedImageUri().toString());
          }
          // The buffer is released after the loop, because the Achievement objects read from it
          // are not used afterwards.
          achievements.release();
          JNIBridge.NativePlayGamesOnAchievementsLoaded(statusCode);
          break;
        // These codes send only the status. Any code not listed in this switch sends nothing, so
        // native gets no completion call for it.
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
          JNIBridge.NativePlayGamesOnAchievementsLoaded(statusCode);
          break;
        }
      }
    });
  }
  
  /**
   * state is the action code, 1 to 4, of the single-achievement method that made the request.
   */
  private static void onAchievementUpdated(UpdateAchievementResult result, int state) 
  {
    int statusCode  = result.getStatus().getStatusCode();
    String achIndex = result.getAchievementId();
    
    // The switch does not change what is sent: every status code, listed or not, is passed on
    // unchanged below with the achievement ID.
    switch(statusCode) 
    {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
      case 3000:
      case 3001:
      case 3002:
      case 3003:
       break;
      default:
        String achID = "onAchievementsUpdated: other error." + statusCode;
    }
    JNIBridge.NativePlayGamesOnAchievementActionDone(statusCode, achIndex, state);
  }
  
  /**
   * Returns true when the request code belongs to the achievements screen, so the caller can stop
   * offering the result to other handlers.
   */
  public static boolean OnActivityResult(int requestCode, int resultCode, Intent data)
  {
    if(requestCode == 9005) 
    {
      JNIBridge.NativePlayGamesOnAchievementDisplayScreen(true);
      
      // When the screen returns this result code, native is told the player is signed out.
      if(resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
      {
        JNIBridge.NativePlayGamesOnSignStateChanged(false);
      }
      
      return true;
    }
    
    return false;
  }
}
