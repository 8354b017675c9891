/*
 * Fronts Google Play Games for the host activity. Initialize builds one GPClientHelper from the
 * plugin's activity and view and hands it to the profile, achievement and leaderboard classes;
 * lifecycle and sign-in calls then forward to it. The initialized flag guards Start, Stop,
 * Connect, Disconnect, IsLoggedIn and the helper step of activity-result handling. Before
 * Initialize, Start, Connect and Disconnect answer native code with false, Stop does nothing and
 * IsLoggedIn returns false. GetAccessToken fetches an OAuth token on a worker thread and reports
 * it through JNIBridge.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.games.Games;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GooglePlayGames
{
    /**
     * The same instance GPProfile, GPAchievements and GPLeaderboards receive in Initialize.
     */
    private static GPClientHelper helper = null;
    /**
     * Set only at the end of Initialize and never cleared, so once true the helper is non-null.
     */
    private static boolean initialized = false;

    /**
     * The Play Games management service that the resets post to: the "management_url" setting of
     * the client helper's preferences, else Google's.
     */
    static String GetManagementUrl()
    {
        return GooglePlayGamesPlugin.getActivityRef().getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0)
                .getString("management_url", "https://www.googleapis.com/games/v1management");
    }

    public static void OnResume()
    {
    }

	/**
	 * Before Initialize there is no client helper to consume a result.
	 */
	public static boolean OnActivityResult(int request, int response, Intent data)
	{
		boolean lReturnedFromGoogleApi = false;

		// Stops at the first handler that consumes the result
		lReturnedFromGoogleApi = lReturnedFromGoogleApi || (initialized && helper.onActivityResult(request, response, data));
        // Requests the helper does not consume fall through to achievements, then leaderboards,
        // then profile; GPProfile claims request 9007.
        lReturnedFromGoogleApi = lReturnedFromGoogleApi || GPAchievements.OnActivityResult(request, response, data);
        lReturnedFromGoogleApi = lReturnedFromGoogleApi || GPLeaderboards.OnActivityResult(request, response, data);
        lReturnedFromGoogleApi = lReturnedFromGoogleApi || GPProfile.OnActivityResult(request, response, data);

        return lReturnedFromGoogleApi;
	}

    public static void Initialize(int pClientsMask)
    {
        // Each call builds a new helper and replaces the previous one in this class and in the
        // three feature classes.
        helper = new GPClientHelper(GooglePlayGamesPlugin.getActivityRef(), GooglePlayGamesPlugin.getViewRef());
        Games.GamesOptions.Builder lGamesOptions = Games.GamesOptions.builder();

        // Default games options with no extra settings.
        helper.setGamesOptions(lGamesOptions.build());
        // The client mask is passed to the helper unchanged; this class does not read its bits.
        helper.setRequestedClients(pClientsMask);

        GPProfile.SetHelper(helper);
        GPAchievements.SetHelper(helper);
        GPLeaderboards.SetHelper(helper);

        // Set last, so the guards pass only once all three feature classes already hold the
        // helper.
        initialized = true;
    }

    public static void Start()
    {
        if(initialized)
        {
            helper.onStart(GooglePlayGamesPlugin.getActivityRef(), GooglePlayGamesPlugin.getViewRef());
        }
        else
        {
            // Native code still gets a sign-state answer when Start runs before Initialize, so it
            // is not left waiting.
            JNIBridge.NativePlayGamesOnSignStateChanged(false);
        }
    }

    public static void Stop()
    {
        if(initialized)
        {
            helper.onStop();
        }
    }

    public static void Connect()
    {
        if(initialized)
        {
            helper.connect();
        }
        else
        {
            JNIBridge.NativePlayGamesOnConnectFinished(false);
        }
    }

    public static void Disconnect()
    {
        if(initialized)
        {
            helper.disconnect();
        }
        else
        {
            JNIBridge.NativePlayGamesOnDisconnectFinished(false);
        }
    }

    public static boolean IsLoggedIn()
    {
        boolean lReturnValue = false;
        if(initialized)
        {
            lReturnValue = helper.isSignedIn();
        }
        return lReturnValue;
    }

    public static void GetAccessToken()
    {
        Runnable lRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // getToken blocks on network I/O, which is why it runs in the Runnable rather
                    // than on the calling thread.
                    String accessToken = GoogleAuthUtil.getToken(GooglePlayGamesPlugin.getActivityRef().getApplicationContext(),
                            Games.getCurrentAccountName(helper.getApiClient()),
                            "oauth2:profile");
                    JNIBridge.NativePlayGamesOnReceivedAccessToken(true, accessToken);
                }
                catch (GooglePlayServicesAvailabilityException playEx)
                {
                    JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + playEx.getMessage());
                }
                catch (UserRecoverableAuthException userAuthEx)
                {
                    JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + userAuthEx.getMessage());
                }
                catch (IOException transientEx)
                {
                    JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + transientEx.getMessage());
                }
                catch (GoogleAuthException authEx)
                {
                    JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + authEx.getMessage());
                }
                catch (Exception ex)
                {
                    JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + ex.getMessage());
                }
            }
        };

        try
        {
            // A new single-thread executor per call; shutdown lets the submitted task finish and
            // then ends the thread.
            ExecutorService lExecutor = Executors.newSingleThreadExecutor();
            lExecutor.submit(lRunnable);
            lExecutor.shutdown();
        }
        catch(Exception ex)
        {
            // Covers failures to create the executor or submit the task, reported the same way as
            // token errors.
            JNIBridge.NativePlayGamesOnReceivedAccessToken(false, "Exception thrown: " + ex.getMessage());
        }
    }

}
