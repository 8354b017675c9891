/*
 * Reports Google Play Games player profiles to native code through JNIBridge. Each Retrieve method
 * queries Games.Players with the client held by the shared helper. It sends one
 * NativePlayGamesOnPlayerLoaded per player found, then ends with
 * NativePlayGamesOnProfileActionDone, whose second argument tags the request: 0 current player, 2
 * one player by id, 4 connected players, 6 the result of activity request 9007. SetHelper has to
 * run before any Retrieve call, because every query reads the static helper. The Plus and Share
 * entry points have empty bodies.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.Players;

import java.util.Objects;

public class GPProfile
{
    /**
     * Set by GooglePlayGames.Initialize and shared with the achievement and leaderboard classes,
     * so all of them use one API client.
     */
    private static GPClientHelper helper = null;

    public static void SetHelper(GPClientHelper pHelper)
    {
        helper = pHelper;
    }

    public static void RetrieveCurrentPlusProfile()
    {
    }

    public static void RetrieveCurrentGamesProfile()
    {
        // Synchronous lookup; a null player becomes status 1 for action 0 instead of an exception.
        Player lPlayer = Games.Players.getCurrentPlayer(helper.getApiClient());
        if(lPlayer != null)
        {
            PlayerLevelInfo lPlayerLevelInfo = lPlayer.getLevelInfo();

            // The first argument repeats the action tag, 0, so native code can match this player
            // to the done callback sent just after.
            JNIBridge.NativePlayGamesOnPlayerLoaded(0,
                    lPlayer.getPlayerId(),
                    Objects.toString(lPlayer.getIconImageUri(), null),
                    lPlayer.hasIconImage(),
                    Objects.toString(lPlayer.getHiResImageUri(), null),
                    lPlayer.hasHiResImage(),
                    lPlayer.getDisplayName(),
                    lPlayer.getLastPlayedWithTimestamp(),
                    lPlayerLevelInfo.getCurrentXpTotal(),
                    lPlayerLevelInfo.getCurrentLevel().getLevelNumber()
            );
            // Status 0 means success and is sent only after the player data, so native code
            // already holds the profile when the action completes.
            JNIBridge.NativePlayGamesOnProfileActionDone(0, 0, null);
        }
        else
        {
            JNIBridge.NativePlayGamesOnProfileActionDone(1, 0, null);
        }
    }

    public static void RetrievePlusProfile(String pPersonId)
    {
    }

    public static void RetrieveGamesProfile(String pPlayerId)
    {
        // Asynchronous: this method returns at once and the callback reports later; forceReload
        // false lets cached data satisfy the request.
        PendingResult<Players.LoadPlayersResult> lPendingResult = Games.Players.loadPlayer(helper.getApiClient(), pPlayerId, false);
        lPendingResult.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {

            @Override
            public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                onPlayersLoaded(loadPlayersResult);
            }

            public void onPlayersLoaded(Players.LoadPlayersResult pResult) {
                // The status code is read before branching, so the same value reaches native code
                // on success and on failure.
                int lStatusCode = pResult.getStatus().getStatusCode();
                if(pResult.getStatus().isSuccess())
                {
                    PlayerBuffer lPlayerBuffer = pResult.getPlayers();
                    // A successful load can still return no players; that case is reported as
                    // status 1, like a null entry.
                    if(lPlayerBuffer.getCount() > 0)
                    {
                        // Only the first entry is reported, since a single id was requested.
                        Player lPlayer = lPlayerBuffer.get(0);
                        if(lPlayer != null)
                        {
                            PlayerLevelInfo lPlayerLevelInfo = lPlayer.getLevelInfo();

                            JNIBridge.NativePlayGamesOnPlayerLoaded(2,
                                    lPlayer.getPlayerId(),
                                    Objects.toString(lPlayer.getIconImageUri(), null),
                                    lPlayer.hasIconImage(),
                                    Objects.toString(lPlayer.getHiResImageUri(), null),
                                    lPlayer.hasHiResImage(),
                                    lPlayer.getDisplayName(),
                                    lPlayer.getLastPlayedWithTimestamp(),
                                    lPlayerLevelInfo.getCurrentXpTotal(),
                                    lPlayerLevelInfo.getCurrentLevel().getLevelNumber());

                            JNIBridge.NativePlayGamesOnProfileActionDone(lStatusCode, 2, null);
                        }
                        else
                        {
                            JNIBridge.NativePlayGamesOnProfileActionDone(1, 2, null);
                        }
                    }
                    else
                    {
                        JNIBridge.NativePlayGamesOnProfileActionDone(1, 2, null);
                    }
                    // The buffer is released only after every JNI call that reads from it, because
                    // player objects from a released buffer are no longer valid.
                    lPlayerBuffer.release();
                }
                else
                {
                    // On failure no buffer is touched and the service status code is passed on
                    // unchanged.
                    JNIBridge.NativePlayGamesOnProfileActionDone(lStatusCode, 2, null);
                }
            }
        });
    }

    public static void RetrievePlusFriends(String pActionId)
    {
    }

    public static void RetrieveGamesFriends(boolean pForceReload)
    {
        // pForceReload true asks the service to skip cached data; false allows the cached list.
        PendingResult<Players.LoadPlayersResult> lPendingResult = Games.Players.loadConnectedPlayers(helper.getApiClient(), pForceReload);
        lPendingResult.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {

            @Override
            public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                onPlayersLoaded(loadPlayersResult);
            }

            public void onPlayersLoaded(Players.LoadPlayersResult pResult) {
                int lStatusCode = pResult.getStatus().getStatusCode();
                if(pResult.getStatus().isSuccess())
                {
                    PlayerBuffer lPlayerBuffer = pResult.getPlayers();
                    // Sends one player callback tagged 4 per non-null entry, then a single done
                    // callback; for example, three connected players give three PlayerLoaded calls
                    // and then one done call, while an empty list gives only the done call with
                    // the success status.
                    for (Player lPlayer : lPlayerBuffer)
                    {
                        if(lPlayer != null)
                        {
                            PlayerLevelInfo lPlayerLevelInfo = lPlayer.getLevelInfo();
                            JNIBridge.NativePlayGamesOnPlayerLoaded(4,
                                    lPlayer.getPlayerId(),
                                    Objects.toString(lPlayer.getIconImageUri(), null),
                                    lPlayer.hasIconImage(),
                                    Objects.toString(lPlayer.getHiResImageUri(), null),
                                    lPlayer.hasHiResImage(),
                                    lPlayer.getDisplayName(),
                                    lPlayer.getLastPlayedWithTimestamp(),
                                    lPlayerLevelInfo.getCurrentXpTotal(),
                                    lPlayerLevelInfo.getCurrentLevel().getLevelNumber()
                            );
                        }
                    }
                    JNIBridge.NativePlayGamesOnProfileActionDone(lStatusCode, 4, null);
                    lPlayerBuffer.release();
                }
                else
                {
                    JNIBridge.NativePlayGamesOnProfileActionDone(lStatusCode, 4, null);
                }
            }
        });
    }

    public static void Share(String pMessage, String pMediaPath, String pDestinations) {}

    /**
     * Claims every result for request 9007 whatever the response, so GooglePlayGames stops its
     * handler chain here; any other request returns false.
     */
    public static boolean OnActivityResult(int request, int response, Intent data)
    {
        boolean lReturnedFromGoogleApi = false;

        if (request == 9007)
        {
            // Sent for every response to this request, before the response is examined.
            JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(true);

            // Reconnect-required marks the user signed out and completes action 6 with status 2;
            // OK gives 0, cancel gives -1, and any other response sends no done callback.
            if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
            {
                JNIBridge.NativePlayGamesOnSignStateChanged(false);
                JNIBridge.NativePlayGamesOnProfileActionDone(2, 6, null);
            }
            else if (response == Activity.RESULT_OK)
            {
                JNIBridge.NativePlayGamesOnProfileActionDone(0, 6, null);
            }
            else if (response == Activity.RESULT_CANCELED)
            {
                JNIBridge.NativePlayGamesOnProfileActionDone(-1, 6, null);
            }
            lReturnedFromGoogleApi = true;
        }

        return lReturnedFromGoogleApi;
    }
}
