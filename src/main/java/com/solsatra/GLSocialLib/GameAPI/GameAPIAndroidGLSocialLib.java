/*
 * Bridges a native game layer to Google Play Games sign-in, player queries, achievements and
 * leaderboards. Native code calls the static methods. Many of them post work to the UI thread of
 * the activity stored by the constructor, and results go back through the native callbacks
 * declared at the end. One lazily created GameHelper holds the connection and reports sign-in
 * results to this listener. The sInit, sAuth and sLogin flags record which request is pending, so
 * those results can be routed as an init result, a user login result or a silent one. The
 * constructor must run before any method that uses the activity. InitGameAPI must run before
 * achievement or leaderboard calls because it creates their managers.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;

import org.json.JSONArray;

public class GameAPIAndroidGLSocialLib implements GameHelper.GameHelperListener {
	
	private static boolean isAvatarRequest = false;
	/* Requests ids */
	public static final int FAILED_SIGN_IN = 9001;
	public static final int RC_UNUSED = 9002;
	/**
	 * Bit flag ORed into mRequestedClients and tested with HasClient.
	 */
	public static final int CLIENT_GAMES = 1;
	/**
	 * Request codes that onActivityResult matches to decide which callback the native side
	 * receives.
	 */
	public static final int REQUEST_ACHIEVEMENTS = 1001;
	public static final int REQUEST_LEADEARBOARD = 1002;
	public static final int POST_ON_PAGE = 1004;
	public static final int OPEN_BROWSER = 1006;
	/**
	 * Bitmask of client flags; InitGameAPI ORs CLIENT_GAMES in, while SetRequestedClients
	 * overwrites the whole mask.
	 */
	protected static int mRequestedClients = 0;
	
	
	public static boolean isLogged = false;
	/**
	 * Set by the constructor and passed to the helper as its listener in InitGameAPI.
	 */
	public static GameAPIAndroidGLSocialLib s_instance;
	protected static GameHelper mHelper = null ;
	private static Activity mGameActivity = null;
	private static AchievementManager mAchievementManager;
	private static LeadearboardManager mLeadearboardManager;
	/**
	 * Creates the helper on first call with whatever activity is stored at that moment, and keeps
	 * it for the life of the process. A call made before the constructor would therefore build it
	 * with a null activity.
	 */
	public static GameHelper GetGameHelper() {
	    if (mHelper == null) {
	    	ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib create a new GameHelper");
            mHelper = new GameHelper(mGameActivity);
        }
        return mHelper;
    }
	
	/**
	 * Stores the activity and this instance in static fields, so a second construction replaces
	 * both for every caller.
	 */
	public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup group) {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib constructor");
		mGameActivity = activity;
		s_instance = this;
	}
	
	  /**
	   * The games client is removed and re-added so later connections still request it. This is a
	   * reset, not a request of the native side, so it signs out without a Complete; only the
	   * auth-change notification follows.
	   */
	  private static void DisconnectGamesClient() {
	        GetGameHelper().removeClient(CLIENT_GAMES);
	        GetGameHelper().signOut();
	        GetGameHelper().addClient(CLIENT_GAMES);
	        // Passes false with an empty error, whereas the init path in the listener callbacks
	        // passes true.
	        nativeGameAPINotifyAuthChanges(false, "");
	    } 
	  
	  
	public void onResume() {
        // The body runs later on the UI thread, not within the onResume call itself.
        mGameActivity.runOnUiThread(new Runnable() {
   		 public void run() {
   			
   			ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume");
            
            if(mHelper == null) {
   			 	ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null"); 	
   		 	}

            // Taken only while a user login is pending and the helper has marked an install in
            // progress; the flag is cleared first so the branch runs once per install.
            if (sLoginRequestIsCalling && mHelper.mInstalling) {
                // Re-connect to service since user has installed Play Services
                mHelper.mInstalling = false;
                int availability = GetGameHelper().isGooglePlayServicesAvailable();

                // While services are still unavailable it does not retry, and instead reports the
                // current sign-in state through the listener callbacks.
                if (availability != ConnectionResult.SUCCESS) {
                    if(IsLoggedIn()) {
                        GameAPIAndroidGLSocialLib.this.onSignInSucceeded();
                    } else {
                        GameAPIAndroidGLSocialLib.this.onSignInFailed();
                    }
                } else {
                    // perform auth and call onSignInSucceeded or onSignInFailed
                    GameAPIAndroidGLSocialLib.ConnectToService();
                }
            } else if(IsLoggedIn()) {            // !sLoginRequestIsCalling
                
                // Outside a login, the player id lookup probes whether the connection still works;
                // any exception resets the games client and sends an auth-change notification.
                try {
                    if (HasClient(CLIENT_GAMES)) {
                        ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume - check the player step 4");
                        Games.Players.getCurrentPlayerId(GetGameHelper().getApiClient());
                    }

                } catch(Exception e) {
                    DisconnectGamesClient();
                }
            }
        }});
    }
	
	 /**
	  * Replaces the whole mask, so a call after InitGameAPI drops CLIENT_GAMES unless the argument
	  * includes it.
	  */
	 public static void SetRequestedClients(int requestedClients) {
		 	mRequestedClients = requestedClients;
	    }
	 
	 public static boolean HasClient(int clientType) {
		 	// For example, mask 1 with CLIENT_GAMES 1 gives 1 and returns true; mask 0 returns
		 	// false.
		 	return (mRequestedClients & clientType) != 0;
	 }
	 
	/************************* Native interface  Game API funtions *****************************/
	
	
	public static void InitGameAPI(final boolean callLoginOnResume, final boolean deferAutoLogIn) {
		ConsoleAndroidGLSocialLib.Log_Debug("Setting up Game Services & Plus Client");
		mGameActivity.runOnUiThread(new Runnable() { public void run() {
		 	// These flags are set before setup so the first listener result is treated as the init
		 	// result: an auth-change notification followed by Complete.
		 	sInitRequestIsCalling  = true;
		 	sAuthRequestIsCalling = true;
		 	
		 	Games.GamesOptions.Builder goBuilder = Games.GamesOptions.builder();
		 	goBuilder.setShowConnectingPopup(true);
		 	GetGameHelper().setGamesApiOptions(goBuilder.build());
		 	
		 	// ORed rather than assigned, so clients requested earlier through SetRequestedClients
		 	// are kept.
		 	mRequestedClients |= CLIENT_GAMES;
		 	
		 	// Registers this instance as listener with the client mask, then starts the helper
		 	// with the deferAutoLogIn choice.
		 	GetGameHelper().setup(s_instance, mRequestedClients);
			GetGameHelper().onStart(mGameActivity, deferAutoLogIn);
			
			// The managers are created only here. Before init the achievement and leaderboard
			// methods dereference a null field, and that exception is reported as DidNotComplete.
			mAchievementManager = AchievementManager.getInstance();
			mLeadearboardManager = LeadearboardManager.getInstance();

		}});
	}
	
	
	public static boolean IsLoggedIn() {
		// Returns false while no helper exists, without creating one.
		if(mHelper!=null && mHelper.isSignedIn()){
			return true;
		}
		return false;
	}
    
	public static void DisconnectFromService() {
        
		ConsoleAndroidGLSocialLib.Log_Debug("Signing out!!");
        // Complete is sent as soon as signOut returns, not from a listener; sAuthRequestIsCalling
        // is cleared here only when signOut throws.
        mGameActivity.runOnUiThread(new Runnable() { public void run() {
            try    {
                sAuthRequestIsCalling  = true;
                GetGameHelper().signOut();
                nativeGameAPIComplete();
                
            } catch(Exception e) {
                sAuthRequestIsCalling = false;
                ConsoleAndroidGLSocialLib.Log_Debug("Sign out Exception: "+e.toString());
                nativeGameAPIDidNotComplete("Sign out Exception: "+e.toString());
            }
        }});
    }
	
	public static void ConnectToService() {			
		 // The outcome arrives later through onSignInSucceeded or onSignInFailed; only an
		 // exception thrown while starting sign-in is reported from here.
		 mGameActivity.runOnUiThread(new Runnable() { public void run() {
	            try {
	                sAuthRequestIsCalling = true;
	                sLoginRequestIsCalling = true;
	                GetGameHelper().beginUserInitiatedSignIn();
	            } catch (Exception e) {
	                sAuthRequestIsCalling = false;
	                sLoginRequestIsCalling = false;
	                nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
	            }
	        }});
	}
	
	public static void TryAutoConnectToService() {			
   		 mGameActivity.runOnUiThread(new Runnable() { public void run() {
   			 // Connects without setting the login or auth flags, so onSignInFailed sends
   			 // DidNotComplete, while onSignInSucceeded sends Complete, whenever no init is
   			 // pending.
   			 GetGameHelper().connect();

   		 }});
   }
	
	public static void GetFirstName() {
		// Only logs; no native callback is sent.
		ConsoleAndroidGLSocialLib.Log_Debug("no first name on client_games");
    }
	
	/**
	 * Runs on the calling thread. It reports the display name with the last SetData bytes
	 * attached, or one of three failure messages.
	 */
	public static void GetPlayerName() {
        if(IsLoggedIn()) {
            try    {
                if (HasClient(CLIENT_GAMES)) {
                    // Just return the name
                    Player p = Games.Players.getCurrentPlayer(GetGameHelper().getApiClient());
                    if (p != null) {
                        nativeGameAPICompleteWithData(p.getDisplayName(), false,mRawData);
                        
                    } else {
                        nativeGameAPIDidNotComplete("No player could be retrieved\n");
                    }
                } else {
                    nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
                }
                
            } catch(Exception e) {
            	nativeGameAPIDidNotComplete("Exception raised when attempting to retrieve user name: "+e.toString());
            }
        } else {
            nativeGameAPIDidNotComplete("Not logged in!");
        }
    }

	
	
	public static String GetUid() {
         // Returns synchronously and gives an empty string when not logged in, when there is no
         // games client, or when the lookup throws, so callers cannot tell these cases apart.
         if(IsLoggedIn()) {
            try {
                if (HasClient(CLIENT_GAMES)) {                   
                    return Games.Players.getCurrentPlayerId(GetGameHelper().getApiClient());
                } else {
                    return "";
                }
            } catch(Exception e) {
                return "";
            }
        } else {
        	return "";
        }
    }
	
	public static void GetPlayerAvatar() {
		// Unlike GetPlayerName it does not check IsLoggedIn first; any exception from the player
		// lookup is reported with the "Not logged in!" prefix.
		try{
			ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetPlayerAvatar"); 
			if (HasClient(CLIENT_GAMES)) {
				ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetCurrentPlayer");
				
				Player currentPlayer = Games.Players.getCurrentPlayer(GameAPIAndroidGLSocialLib.GetGameHelper().getApiClient());
                if(currentPlayer == null) {
                	nativeGameAPIDidNotComplete("No player was retrieved");
                }
                else {
                	if(currentPlayer.hasIconImage()) {
                		// The icon URL is sent as the data string with urlImg false.
                		nativeGameAPICompleteWithData(currentPlayer.getIconImageUrl(),false,mRawData);
                    	
                	}
                	else {
                    	nativeGameAPIDidNotComplete("The User's games profile has no image ");
                	}
                }
            }
            else {
            	nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
            }		
		}catch(Exception e) {
            nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
        }
	}
	
	public static String GetAccessToken() {
		// Always returns an empty string.
		ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken is no loger available for Game API, please use GetAuthorizationCode");
		return "";
	}
	public static void GetAuthorizationToken() {
		ConsoleAndroidGLSocialLib.Log_Debug("GetAuthorizationToken");
	    // This gate uses the helper's own HasClient, not this class's mRequestedClients mask.
	    if (IsLoggedIn() && GetGameHelper().HasClient(CLIENT_GAMES)) {
	        try {
	            // Asks for a server auth code for the client id in the string resource. The answer
	            // comes asynchronously to the callback below, not as a return value.
	            PendingResult<Games.GetServerAuthCodeResult> pendingResult
	                    = Games.getGamesServerAuthCode(
	                    GetGameHelper().getApiClient(),
	                    mGameActivity.getString(com.solsatra.android.library.R.string.game_api_server_client_id));

	            pendingResult.setResultCallback(new ResultCallback<Games.GetServerAuthCodeResult>() {
	                @Override
	                public void onResult(Games.GetServerAuthCodeResult getTokenResult) {
	                    String authCode = getTokenResult.getCode();
	                    // A null code and an empty code are both treated as failure.
	                    if(authCode != null && !authCode.isEmpty()) {
	                        nativeGameAPICompleteWithData(authCode, false, mRawData);                        
	                    }
	                    else{
	                        nativeGameAPIDidNotComplete("Invalid response! authCode null or empty");
	                    }
	                }
	            });
	        } catch(Exception ex) {
	            nativeGameAPIDidNotComplete("Not logged in! Exception: " + ex.toString());
	            // Runs after DidNotComplete, so the native side then also receives an auth-change
	            // notification.
	            DisconnectGamesClient();                
	        }
	    } else {
	        nativeGameAPIDidNotComplete("Authorization Code cannot be retrieved!");
	    }
	}

	public static void GetGamerId() {
	    // Synchronous, and exceptions from the id lookup are not caught here.
	    if (IsLoggedIn() && GetGameHelper().HasClient(CLIENT_GAMES)) {
	        String gamerId = Games.Players.getCurrentPlayerId(GetGameHelper().getApiClient());
	        nativeGameAPICompleteWithData(gamerId, false, mRawData);
	    } else {
	        nativeGameAPIDidNotComplete("GamerId cannot be retrieved!");                
	    }
	}
	
	public static void PostToWall(String message, String link) {
		// Only logs. Unlike PostPhotoToWall, it sends no DidNotComplete.
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() not available for CLIENT_GAMES");
	}
	
	public static void PostPhotoToWall (String path,String message)
	{
		ConsoleAndroidGLSocialLib.Log_Info("postPhotoToWall() not available for CLIENT_GAMES");
		// Reports failure with the method name as the error text.
		nativeGameAPIDidNotComplete("PostPhotoToWall");
	}

	public static void sendGameRequestToFriends(final String uids, final String message, final String data, final String action) {
		// Only logs; no native callback is sent.
		ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends not available for CLIENT_GAMES");
	}

	/***************************Achievements*********************************************/
	public static void ShowLeadearboardWithId(final String leadearboardId) {
		// Each method below delegates to a manager. Any exception, including the null manager
		// before InitGameAPI, is turned into DidNotComplete.
		try {
			mLeadearboardManager.ShowLeadearboard(leadearboardId);
		} catch(Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
		}

	}
	
	public static void ShowAchievements() {
		try {			
			mAchievementManager.showAchievements();

		} catch(Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
		}

	}
	public static void UnlockAchievement(final String aAchievementID) {
		try {
			mAchievementManager.unlockAchievement(aAchievementID);
			
		} catch(Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString()+" "+e.getMessage());
		}
	}
	
	public static void IncrementAchievement(final String aAchievementID, final int aStepCount) {
		try {
			mAchievementManager.incrementAchievement(aAchievementID,aStepCount);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
		}
	}
	
	public static void ResetAchievements() {
		try {
			// Passes "all" and the activity to the manager.
			mAchievementManager.resetAchievement("all",mGameActivity);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
		}
	}
	
	/*************************** Leadearboards *************************************/
	public static void SubmitScore(final String aLeadearboardID, final int aScore) {
		try {
			// The manager takes the score first and the leaderboard id second, the reverse of this
			// method's parameters.
			mLeadearboardManager.submitScore(aScore,aLeadearboardID);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
		}
	}
	
	public static void ShowAllLeadearboards() {
		try {
			mLeadearboardManager.showAllLeadearboards();
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "+e.toString());
		}
	}
	 /****************************	FRIENDS *******************************/
    public static void GetFriends(String nextPageToken) {
    	// The three friend methods below only log and send no native callback.
    	ConsoleAndroidGLSocialLib.Log_Debug("GetFriends not available for CLIENT_GAMES");
    }
    public static void GetUserData(String uids) {
    	ConsoleAndroidGLSocialLib.Log_Debug("GetUserData not available for CLIENT_GAMES");	
    }
    public static void GetFriendsData(boolean isInitialRequest, boolean loadAll, int offset, int limit) {
    	ConsoleAndroidGLSocialLib.Log_Debug("GetFriendsData not available for CLIENT_GAMES");
    }
	
	/* Misc */
    
	private static JSONArray s_userData = null;
	
	/**
	 * Stores the bytes in a static field. Every later CompleteWithData from this class attaches
	 * them until they are replaced, and the field is shared across instances.
	 */
	public void SetData(byte[] data) {
		mRawData = data;
	}
	
	private static byte[] mRawData = null;
		
	/**
	 * When true, the listener callbacks swallow the sign-in result and clear this flag.
	 */
	private static boolean sIsConnectingOnResume = false;
	/**
	 * Cleared by either listener callback, and set by init, sign-out and login requests.
	 */
	private static boolean sAuthRequestIsCalling = false;
	/**
	 * True from InitGameAPI until the first listener result, which is then reported as the init
	 * outcome.
	 */
	private static boolean sInitRequestIsCalling = false;
	/**
	 * Marks a user-initiated login. onResume uses it to resume after a Play Services install, and
	 * it is cleared once a non-init result is reported.
	 */
	private static boolean sLoginRequestIsCalling = false;
    
	public void onActivityResult(int requestCode, int resultCode, Intent data)
 	{
 		ConsoleAndroidGLSocialLib.Log_Debug("Google: onActivityResult() requestCode="+requestCode+" and resultCode="+resultCode);
 		
 		// Each request code maps its result code to exactly one native outcome or to no callback.
 		switch (requestCode){ 
            case POST_ON_PAGE:
                // RESULT_OK gives Complete. Otherwise the inner switch maps each failure code to a
                // message, and a cancel sends SetCanceled before DidNotComplete.
                if(resultCode == Activity.RESULT_OK)
                	nativeGameAPIComplete();
                else
                switch (resultCode) {
                case Activity.RESULT_CANCELED:
                	nativeGameAPISetCanceled();
 					nativeGameAPIDidNotComplete("USER CANCELED!");
                    break;
                case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                	nativeGameAPIDidNotComplete("RESULT_SIGN_IN_FAILED!");
                    break;
                case GamesActivityResultCodes.RESULT_NETWORK_FAILURE:
                	nativeGameAPIDidNotComplete("RESULT_NETWORK_FAILURE!");
                    break;
                case GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED:
                	nativeGameAPIDidNotComplete("RESULT_SEND_REQUEST_FAILED!");
                    break;
                default:
                	nativeGameAPIDidNotComplete("UNKNOWN_ERROR!");
                }
                break;
            // Mirrors the install branch of onResume: if services are available it starts sign-in
            // again. Otherwise sign-in state and result code pick the callback, for example logged
            // in with RESULT_OK gives onSignInSucceeded, and logged in but canceled gives
            // onSignInFailed.
            case OPEN_BROWSER:
            	ConsoleAndroidGLSocialLib.Log_Debug("OPEN_BROWSER: resultCode="+resultCode);
            	if(mHelper==null) {
            		ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null"); 
            		onSignInFailed();
            	} else {
            	
            		int availability = GetGameHelper().isGooglePlayServicesAvailable();
            		if(availability != ConnectionResult.SUCCESS) { 
            			
            				if (IsLoggedIn()){
            					if(resultCode==Activity.RESULT_OK)
            						onSignInSucceeded();
            					else
            						onSignInFailed();	
            				}else {
            					onSignInFailed();
            				}
            		} else {
            				ConnectToService();
            		}
            	}
                break;
                // The achievement and leaderboard screens report Complete whatever the result. A
                // reconnect-required result additionally resets the games client afterwards.
                case REQUEST_ACHIEVEMENTS:
 				case REQUEST_LEADEARBOARD:
 					nativeGameAPIComplete();
 					if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {  
 						DisconnectGamesClient();
 					}
 					break;
 				case FAILED_SIGN_IN:
 					// Forwards the result to the helper, which may then call one of the listener
 					// methods below; a cancel is also flagged to the native side.
 					if(mHelper==null)
 					 ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
 					else
 						GetGameHelper().onActivityResult(requestCode, resultCode, data);
 					if(resultCode == Activity.RESULT_CANCELED){
 						nativeGameAPISetCanceled();
 					}
 					break;

 				// Any other request code is ignored.
 				default:
 					break;
 				}
	} 
	
	public Activity getGameActivity(){
		return mGameActivity;
	}
	
	@Override
	public void onSignInFailed() {
	  	sAuthRequestIsCalling = false;
	  	ConsoleAndroidGLSocialLib.Log_Debug("onSignInFailed");
	  	// A pending init always ends in Complete, even on failure. It sends an auth change
	  	// carrying the sign-in error or "USER CANCELED!", and sends none when the helper reports
	  	// neither.
	  	if(sInitRequestIsCalling) {
			sInitRequestIsCalling = false;
	  		if(GetGameHelper().hasSignInError()) {
				GameHelper.SignInFailureReason reason = GetGameHelper().getSignInError();
				nativeGameAPINotifyAuthChanges(true, reason.toString());
			} else if (GetGameHelper().IsSignInCancelled())	{
				nativeGameAPINotifyAuthChanges(true, "USER CANCELED!");
			}
	  		nativeGameAPIComplete();
		} else if(!sIsConnectingOnResume) {
			sLoginRequestIsCalling = false;
	  		nativeGameAPIDidNotComplete("Sign In Failed!");
	  	} else {
			// fail silently
			sIsConnectingOnResume = false;
		}
	 }

 	@Override
	public void onSignInSucceeded() {
 		sAuthRequestIsCalling = false;
 		ConsoleAndroidGLSocialLib.Log_Debug("onSignInSucceeded");
 		
  		// A pending init sends an auth change with an empty error and then Complete; a login sends
  		// only Complete.
  		if(sInitRequestIsCalling) {
  			sInitRequestIsCalling = false;
  			nativeGameAPINotifyAuthChanges(true, "");
  			nativeGameAPIComplete();
  		} else if(!sIsConnectingOnResume) {
  			sLoginRequestIsCalling = false;
  			nativeGameAPIComplete();
 		} else {
 			sIsConnectingOnResume = false;
		}
 	}
	
	/* Native callbacks */
	
	public native static void nativeGameAPIComplete();
	/**
	 * rawData is whatever SetData last stored, or null until it is first called.
	 */
	public native static void nativeGameAPICompleteWithData(String data,boolean urlImg,byte[] rawData);
	public native static void nativeGameAPIDidNotComplete(String error);
	public native static void nativeGameAPISetCanceled();
	public native static void nativeInit();
	/**
	 * isFriendsChange is true from the init results in the listener callbacks and false from
	 * DisconnectGamesClient.
	 */
	public native static void nativeGameAPINotifyAuthChanges(boolean isFriendsChange, String error);
}
