/*
 * Provides static leaderboard operations that run on the client of a GPClientHelper given through
 * SetHelper, and reports each outcome through JNIBridge. Score loads are asynchronous: on status
 * 0, each result callback sends one row call per score, then a single leaderboard call carrying
 * the status; other statuses send only the leaderboard call. The most recent top-score and
 * player-centered buffers are kept so LoadMoreScores can page from them. The leaderboard screen
 * opens with request code 9006, and its result must be routed to OnActivityResult.
 * ResetLeaderboardScore makes a direct HTTPS request instead of going through the client.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class GPLeaderboards {
    /**
     * Every operation reads the client from this helper, so SetHelper must run first. getApiClient
     * throws IllegalStateException when the helper has no client; only ShowLeaderboars catches
     * that.
     */
    private static GPClientHelper helper;
    // Index 0 holds the top scores, index 1 the player-centered scores
    private static LeaderboardScoreBuffer[] loadedScoreBuffers;
    
    static {
        GPLeaderboards.helper = null;
        // There are two slots, so any bufferIndex given to LoadMoreScores must be 0 or 1.
        GPLeaderboards.loadedScoreBuffers = new LeaderboardScoreBuffer[2];
    }
    
    /**
     * Stores a loaded score buffer in its slot and releases the one it replaces.
     */
    private static void replaceScoreBuffer(final int index, final LeaderboardScoreBuffer scores) {
        // The identity check keeps a buffer from being released when the same object is stored
        // again. A stored buffer stays open until it is replaced, because LoadMoreScores pages
        // from it.
        if (GPLeaderboards.loadedScoreBuffers[index] != null && GPLeaderboards.loadedScoreBuffers[index] != scores) {
            GPLeaderboards.loadedScoreBuffers[index].release();
        }
        GPLeaderboards.loadedScoreBuffers[index] = scores;
    }
    
    public static void SetHelper(final GPClientHelper helper) {
        GPLeaderboards.helper = helper;
    }
    
    /**
     * A null id opens the list of all leaderboards. Request code 9006 is the one OnActivityResult
     * matches. Any failure, including a missing client, is reported through the leaderboards
     * display callback with false.
     */
    public static void ShowLeaderboars(final String leaderboardId, final int timeSpan, final int collection) {
        // Starting the screen needs an activity from the plugin; without one, false is reported at
        // once.
        final Activity activityRef = GooglePlayGamesPlugin.getActivityRef();
        if (activityRef == null) {
            JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(false);
            return;
        }
        if (leaderboardId != null) {
            try {
                // The success report comes later, from OnActivityResult, once the screen closes.
                activityRef.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(GPLeaderboards.helper.getApiClient(), leaderboardId, timeSpan, collection), 9006);
                return;
            }
            catch (Exception ex) {
                JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(false);
                return;
            }
        }
        try {
            activityRef.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(GPLeaderboards.helper.getApiClient()), 9006);
        }
        catch (Exception ex2) {
            JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(false);
        }
    }
    
    /**
     * With immediate set, the callback reports the status code together with the id read from the
     * returned score data. Otherwise the score is handed to submitScore without waiting, and
     * status 0 with the given id is reported right away, whatever becomes of the submission.
     */
    public static void SubmitScore(final String leaderboardId, final long score, final boolean immediate) {
        if (immediate) {
            Games.Leaderboards.submitScoreImmediate(GPLeaderboards.helper.getApiClient(), leaderboardId, score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
                @Override
                public void onResult(final Leaderboards.SubmitScoreResult result) {
                    this.handleResult(result);
                }
                
                public void handleResult(final Leaderboards.SubmitScoreResult submitScoreResult) {
                    JNIBridge.NativePlayGamesOnLeaderboardSubmitScoreDone(submitScoreResult.getStatus().getStatusCode(), submitScoreResult.getScoreData().getLeaderboardId());
                }
            });
            return;
        }
        Games.Leaderboards.submitScore(GPLeaderboards.helper.getApiClient(), leaderboardId, score);
        JNIBridge.NativePlayGamesOnLeaderboardSubmitScoreDone(0, leaderboardId);
    }
    
    /**
     * Loads the signed-in player's own score for the given span and collection, and reports it
     * through exactly one NativePlayGamesOnScoreLoaded call per result.
     */
    public static void LoadCurrentPlayerScore(final String leaderboardId, final int timeSpan, final int collection) {
        final PendingResult loadCurrentPlayerLeaderboardScore = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(GPLeaderboards.helper.getApiClient(), leaderboardId, timeSpan, collection);
        loadCurrentPlayerLeaderboardScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(final Leaderboards.LoadPlayerScoreResult result) {
                this.handleResult(result);
            }
            
            public void handleResult(final Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                final int statusCode = loadPlayerScoreResult.getStatus().getStatusCode();
                switch (statusCode) {
                    case 0: {
                        final LeaderboardScore score = loadPlayerScoreResult.getScore();
                        if (score != null) {
                            // Objects.toString with a null default keeps a missing image URI as
                            // null rather than the text "null".
                            JNIBridge.NativePlayGamesOnScoreLoaded(statusCode, score.getRank(), score.getRawScore(), score.getTimestampMillis(), score.getDisplayRank(), score.getDisplayScore(), score.getScoreHolderDisplayName(), Objects.toString(score.getScoreHolderIconImageUri(), null), Objects.toString(score.getScoreHolderHiResImageUri(), null));
                            return;
                        }
                        // Status 0 without a score still reports status 0, with zeros and nulls
                        // for every field.
                        JNIBridge.NativePlayGamesOnScoreLoaded(statusCode, 0L, 0L, 0L, null, null, null, null, null);
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 7: {
                        JNIBridge.NativePlayGamesOnScoreLoaded(statusCode, 0L, 0L, 0L, null, null, null, null, null);
                        break;
                    }
                    default: {
                        // Codes not listed are reported as 1. For example, a status of 4 or 6 is
                        // passed on as 1.
                        JNIBridge.NativePlayGamesOnScoreLoaded(1, 0L, 0L, 0L, null, null, null, null, null);
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Loads up to maxResults scores around the player for the given span and collection.
     * forceReload is passed straight through to the client.
     */
    public static void LoadPlayerCenteredScores(final String leaderboardId, final int timeSpan, final int collection, final int maxResults, final boolean forceReload) {
        final PendingResult loadPlayerCenteredScores = Games.Leaderboards.loadPlayerCenteredScores(GPLeaderboards.helper.getApiClient(), leaderboardId, timeSpan, collection, maxResults, forceReload);
        loadPlayerCenteredScores.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(final Leaderboards.LoadScoresResult result) {
                this.handleResult(result);
            }
            
            public void handleResult(final Leaderboards.LoadScoresResult loadScoresResult) {
                final int statusCode = loadScoresResult.getStatus().getStatusCode();
                switch (statusCode) {
                    case 0: {
                        final LeaderboardScoreBuffer scores = loadScoresResult.getScores();
                        // Stored before the rows are sent, so LoadMoreScores with index 1 pages
                        // from this result. It replaces, and releases, whatever the slot held.
                        GPLeaderboards.replaceScoreBuffer(1, scores);
                        // Sends one row call per entry in buffer order, with zeros and nulls for a
                        // null entry. The leaderboard call comes only after all rows.
                        for (final LeaderboardScore leaderboardScore : scores) {
                            if (leaderboardScore != null) {
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(leaderboardScore.getRank(), leaderboardScore.getRawScore(), leaderboardScore.getTimestampMillis(), leaderboardScore.getDisplayRank(), leaderboardScore.getDisplayScore(), leaderboardScore.getScoreHolderDisplayName(), Objects.toString(leaderboardScore.getScoreHolderIconImageUri(), null), Objects.toString(leaderboardScore.getScoreHolderHiResImageUri(), null));
                            }
                            else {
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(0L, 0L, 0L, null, null, null, null, null);
                            }
                        }
                        final Leaderboard leaderboard = loadScoresResult.getLeaderboard();
                        // Status 0 without leaderboard metadata is reported as status 1 with empty
                        // fields, even though the rows have already been sent.
                        if (leaderboard != null) {
                            JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, leaderboard.getScoreOrder(), leaderboard.getLeaderboardId(), leaderboard.getDisplayName(), leaderboard.getIconImageUri().toString());
                            return;
                        }
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        break;
                    }
                    // The codes passed through unchanged here are 1, 2, 3, 4 and 7, which differ
                    // from LoadCurrentPlayerScore's 1, 2, 3, 5 and 7. For example, status 5 is
                    // reported as 1 here. No rows are sent for these codes.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7: {
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, 0, null, null, null);
                        break;
                    }
                    default: {
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Follows the same flow as LoadPlayerCenteredScores, but loads from the top of the board and
     * keeps its buffer in slot 0.
     */
    public static void LoadTopScores(final String leaderboardId, final int timeSpan, final int collection, final int maxResults, final boolean forceReload) {
        final PendingResult loadTopScores = Games.Leaderboards.loadTopScores(GPLeaderboards.helper.getApiClient(), leaderboardId, timeSpan, collection, maxResults, forceReload);
        loadTopScores.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(final Leaderboards.LoadScoresResult result) {
                this.handleResult(result);
            }
            
            public void handleResult(final Leaderboards.LoadScoresResult loadScoresResult) {
                final int statusCode = loadScoresResult.getStatus().getStatusCode();
                switch (statusCode) {
                    case 0: {
                        final LeaderboardScoreBuffer scores = loadScoresResult.getScores();
                        // Stored before the rows are sent, so LoadMoreScores with index 0 pages on
                        // from this result.
                        GPLeaderboards.replaceScoreBuffer(0, scores);
                        for (final LeaderboardScore leaderboardScore : scores) {
                            if (leaderboardScore != null) {
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(leaderboardScore.getRank(), leaderboardScore.getRawScore(), leaderboardScore.getTimestampMillis(), leaderboardScore.getDisplayRank(), leaderboardScore.getDisplayScore(), leaderboardScore.getScoreHolderDisplayName(), Objects.toString(leaderboardScore.getScoreHolderIconImageUri(), null), Objects.toString(leaderboardScore.getScoreHolderHiResImageUri(), null));
                            }
                            else {
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(0L, 0L, 0L, null, null, null, null, null);
                            }
                        }
                        final Leaderboard leaderboard = loadScoresResult.getLeaderboard();
                        if (leaderboard != null) {
                            JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, leaderboard.getScoreOrder(), leaderboard.getLeaderboardId(), leaderboard.getDisplayName(), leaderboard.getIconImageUri().toString());
                            return;
                        }
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7: {
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, 0, null, null, null);
                        break;
                    }
                    default: {
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Pages from the buffer last stored at bufferIndex (0 for top scores, 1 for player-centered).
     * That slot must first have been filled by LoadTopScores or LoadPlayerCenteredScores.
     * maxResults and direction are passed straight to loadMoreScores.
     */
    public static void LoadMoreScores(final String leaderboardId, final int bufferIndex, final int direction, final int maxResults) {
        final PendingResult loadMoreScores = Games.Leaderboards.loadMoreScores(GPLeaderboards.helper.getApiClient(), GPLeaderboards.loadedScoreBuffers[bufferIndex], maxResults, direction);
        loadMoreScores.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(final Leaderboards.LoadScoresResult result) {
                this.handleResult(result);
            }
            
            public void handleResult(final Leaderboards.LoadScoresResult loadScoresResult) {
                final int statusCode = loadScoresResult.getStatus().getStatusCode();
                switch (statusCode) {
                    case 0: {
                        final LeaderboardScoreBuffer scores = loadScoresResult.getScores();
                        // The new page replaces the slot's buffer and releases the one just paged
                        // from, so the next call with the same index continues from this page.
                        GPLeaderboards.replaceScoreBuffer(bufferIndex, scores);
                        for (final LeaderboardScore leaderboardScore : scores) {
                            if (leaderboardScore != null) {
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(leaderboardScore.getRank(), leaderboardScore.getRawScore(), leaderboardScore.getTimestampMillis(), leaderboardScore.getDisplayRank(), leaderboardScore.getDisplayScore(), leaderboardScore.getScoreHolderDisplayName(), Objects.toString(leaderboardScore.getScoreHolderIconImageUri(), null), Objects.toString(leaderboardScore.getScoreHolderHiResImageUri(), null));
                            }
                            else {
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(0L, 0L, 0L, null, null, null, null, null);
                            }
                        }
                        final Leaderboard leaderboard = loadScoresResult.getLeaderboard();
                        if (leaderboard != null) {
                            JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, leaderboard.getScoreOrder(), leaderboard.getLeaderboardId(), leaderboard.getDisplayName(), leaderboard.getIconImageUri().toString());
                            return;
                        }
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7: {
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(statusCode, 0, null, null, null);
                        break;
                    }
                    default: {
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Runs synchronously on the calling thread until the response arrives. The URL joins
     * GooglePlayGames.GetManagementUrl(), the leaderboard id and "/reset". The token is sent
     * URL-encoded after "OAuth " in the Authorization header.
     */
    public static void ResetLeaderboardScore(final String leaderboardId, final String accessToken) {
        HttpsURLConnection httpsURLConnection = null;
        try {
            final URL url = new URL(GooglePlayGames.GetManagementUrl() + "/leaderboards/" + leaderboardId + "/reset");
            (httpsURLConnection = (HttpsURLConnection)url.openConnection()).setRequestProperty("Authorization", "OAuth " + URLEncoder.encode(accessToken, "UTF-8"));
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            // Opening the input stream sends the request and waits for the response; the stream
            // itself is never read. An HTTP error status makes getInputStream throw, which reports
            // false.
            new BufferedInputStream(httpsURLConnection.getInputStream());
            JNIBridge.NativePlayGamesOnLeaderboardScoreReset(leaderboardId, true);
        }
        catch (Exception ex) {
            JNIBridge.NativePlayGamesOnLeaderboardScoreReset(leaderboardId, false);
        }
        finally {
            // The connection is closed on both the success path and the failure path; it stays
            // null only if building the URL or opening the connection failed.
            if (httpsURLConnection != null)
                httpsURLConnection.disconnect();
        }
    }
    
    /**
     * Other request codes return false so the caller can try other handlers. Every 9006 result
     * reports the screen as displayed with true, whatever resultCode is.
     */
    public static boolean OnActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode != 9006) {
            return false;
        }
        JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(true);
        // The screen can return this code when the client must reconnect, so signed-out is
        // reported as well.
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
        }
        return true;
    }
}
