/*
 * Forwards requests from the native side to the Facebook Android SDK and reports each outcome back
 * through four JNI native callbacks. The constructor must run first: it stores the Activity and
 * Context that the static entry points reach through s_instance. Init must then create the shared
 * CallbackManager before any login, share or game-request dialog is shown, and the host Activity
 * must forward its results to onActivityResult. Graph API calls build a parameter Bundle and pass
 * through StartGraphApiRequest; HandleGraphApiResponse turns each reply into either a JSON string
 * for nativeOnFBDataLoad or a message for nativeOnFBFailWithError. Dialog results reach native
 * code through callback objects that are built once and reused.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.DeviceLoginManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class aims to bridge the requested FB actions from the C++ code.
 * (the operation is as below)
 * C++ side FacebookManager ========> FacebookAndroidGLSocialLib ========> FB Android SDK
 */
public class FacebookAndroidGLSocialLib
{
    // Facebook Graph request response keys
    private final static String K_GAPI_APPLICATION_FIELD          = "application";
    private final static String K_GAPI_CAN_POST_FIELD             = "can_post";
    private final static String K_GAPI_CAPTION_FIELD              = "caption";
    private final static String K_GAPI_CATEGORY_FIELD             = "category";
    private final static String K_GAPI_COMMENTS_FIELD             = "comments";
    private final static String K_GAPI_CONTENT_TYPE_FIELD         = "contentType";
    private final static String K_GAPI_COVER_FIELD                = "cover";
    private final static String K_GAPI_CREATED_TIME_FIELD         = "created_time";
    private final static String K_GAPI_DATA_FIELD                 = "data";
    private final static String K_GAPI_DESCRIPTION_FIELD          = "description";
    /**
     * Entries ending in PATH are joined to a node to form a request path, e.g. "me" + "/friends"
     * gives "me/friends".
     */
    private final static String K_GAPI_FEED_PATH                  = "/feed";
    private final static String K_GAPI_FIELDS                     = "fields";
    private final static String K_GAPI_FIRST_NAME_FIELD           = "first_name";
    private final static String K_GAPI_FRIENDS_PATH               = "/friends";
    private final static String K_GAPI_FROM_FIELD                 = "from";
    /**
     * A query-string prefix used as the whole path, e.g. "?ids=" + "12,34" gives "?ids=12,34", a
     * lookup of several nodes at once with no node in front.
     */
    private final static String K_GAPI_IDS_PATH                   = "?ids=";
    private final static String K_GAPI_ID_FIELD                   = "id";
    private final static String K_GAPI_LAST_NAME_FIELD            = "last_name";
    private final static String K_GAPI_LIKES_FIELD                = "likes";
    private final static String K_GAPI_LIKES_PATH                 = "/likes";
    private final static String K_GAPI_LIMIT_FIELD                = "limit";
    private final static String K_GAPI_LINK_FIELD                 = "link";
    private final static String K_GAPI_MESSAGE_FIELD              = "message";
    private final static String K_GAPI_ME_PATH                    = "me";
    private final static String K_GAPI_NAME_FIELD                 = "name";
    private final static String K_GAPI_OFFSET_FIELD               = "offset";
    private final static String K_GAPI_PHOTOS_PATH                = "/photos";
    private final static String K_GAPI_PICTURE_FIELD              = "picture";
    private final static String K_GAPI_PRIVACY_FIELD              = "privacy";
    private final static String K_GAPI_PUBLISH_TIME_FIELD         = "publish_time";
    private final static String K_GAPI_TALKING_ABOUT_COUNT_FIELD  = "talking_about_count";
    private final static String K_GAPI_TITLE_FIELD                = "title";
    private final static String K_GAPI_VIDEOS_PATH                = "/videos";
    private final static String K_GAPI_WEBSITE_FIELD              = "website";

    // Everything about permissions, check Facebook Android SDK
    private final static String K_USER_FRIENDS_PERMISSION  		  = "user_friends";
    
    // Request codes
    public static final int LOGIN_REQUEST_CODE              = 64206;
    public static final int SHARE_REQUEST_CODE              = 64207;
    public static final int LIKE_REQUEST_CODE               = 64209;
    public static final int REQUEST_REQUEST_CODE            = 64210;

    /** Members */
    
    // Variables that have to be singleton
    private static Context m_context                        = null;
    /**
     * Created only by Init. Every login, share and game-request callback is registered against it,
     * and onActivityResult feeds it. Until Init runs it is null, and activity results are only
     * logged as a fatal error.
     */
    private static CallbackManager s_callbackManager 		= null;
    /**
     * Built lazily on first use and then reused, so registering again for each dialog or login
     * does not create new callback objects.
     */
    private static FacebookCallback<LoginResult> s_loginCallback = null;
    private static FacebookCallback<Sharer.Result> s_shareCallback = null;
    private static FacebookCallback<GameRequestDialog.Result> s_gameRequestCallback = null;
    /**
     * Holds the most recently constructed instance. The static methods reach the Activity through
     * it, so any of them that posts to the UI thread throws if no instance was constructed.
     */
    private static FacebookAndroidGLSocialLib s_instance = null;

    // Shared by all Graph requests, created only once
    private static GraphRequest.Callback           s_requestCallback = null;
    
    /**
     * Owner of the UI thread that every SDK dialog and login call is posted to, and the parent
     * passed to each dialog.
     */
    private Activity m_activity = null;
    /**
     * Filled by casting the supplied ViewGroup, so the constructor throws ClassCastException if a
     * view group other than a RelativeLayout is passed.
     */
    private RelativeLayout m_frameLayout = null;

    
    // Scoped Enums
    private enum GAPI_OPERATION
    {
        /**
         * Tells StartGraphApiRequest which GraphRequest factory or constructor to use for a path.
         */
        GET,
        POST,
        DELETE
    }

    /** Constructor */

    public FacebookAndroidGLSocialLib(Activity i_activity, Context i_context, ViewGroup i_frameLayout)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: In constructor");
        m_activity = i_activity;
        m_context = i_context;
        m_frameLayout = (RelativeLayout)i_frameLayout;
        // Publishes this object to the static entry points. It must happen before Init, because
        // Init's deferred app-link fetch dereferences s_instance.
        s_instance = this;
    }
    
    /** Activity Result calls. */

    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onActivityResult");
    	// Every result is forwarded whatever its request code. The callback manager dispatches it
    	// to the login, share or game-request callback registered for that code.
    	if(null != s_callbackManager){
    		s_callbackManager.onActivityResult(requestCode, resultCode, data);
    	}else{
    		ConsoleAndroidGLSocialLib.Log_Fatal_Error("FacebookAndroidGLSocialLib: CallbackManager is invalid and onActivityResult can't be handled");
    	}
    }

    /** Internal Methods */
    
    public static void Init()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Init");

        // The deferred app-link fetch is only queued on the UI thread here, so it completes after
        // Init returns.
        FacebookSdk.setAutoInitEnabled(true);
        FetchDeferredAppLinkData();

        // Creates the manager that RegisterLoginResponse, RegisterShareResponse and
        // RegisterGameRequestResponse register against; calling Init again replaces it.
        s_callbackManager = CallbackManager.Factory.create();

        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.fullyInitialize();

        // Tells native code whether a cached token exists. Both outcomes arrive as plain strings
        // through nativeOnFBDataLoad, not as a separate callback.
        if (AccessToken.getCurrentAccessToken() != null)
        {
            nativeOnFBDataLoad("Init Finished - Can do silent login");
        }
        else
        {
            nativeOnFBDataLoad("Init Finished - Can't do silent login");
        }
    }

    /**
     * Takes a comma-separated permission list. "public_profile,email" becomes a two-element list.
     * Entries are not trimmed, so "a, b" yields " b". The result arrives later through the login
     * callback.
     */
    public static void Login(String permissions)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Login");

        List<String> permissionsList = Arrays.asList(permissions.split(","));
        LoginInternal(permissionsList);
    }

    public static void Logout()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Logout");
        // logOut runs on the UI thread. The native notification follows it in the same runnable,
        // so it arrives asynchronously, after this method has returned.
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceLoginManager.getInstance().logOut();
                nativeOnFBDataLoad("Logged out successfully");
            }
        });
    }

    /**
     * Only the presence of a token is checked; an expired token still counts as logged in here.
     */
    public static boolean IsLoggedIn()
    {
        //We're saying that if there's a valid access token, we consider ourselves logged in
        return (null != AccessToken.getCurrentAccessToken());
    }

    public static void RequestName()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestName");
        // Asks the "me" node for "name,first_name,last_name"; the reply reaches native code later
        // as a JSON string through HandleGraphApiResponse.
        String requestFields = K_GAPI_NAME_FIELD + "," + K_GAPI_FIRST_NAME_FIELD + "," + K_GAPI_LAST_NAME_FIELD;

        Bundle bundleParams = new Bundle();
        bundleParams.putString(K_GAPI_FIELDS, requestFields);

        StartGraphApiRequest(K_GAPI_ME_PATH, bundleParams, GAPI_OPERATION.GET);
    }

    /**
     * Answers at once from the cached token without a network request, or reports an error when
     * there is no token.
     */
    public static void RequestAppId()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppId");

        if (AccessToken.getCurrentAccessToken() == null)
        {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
        }
        else
        {
            nativeOnFBDataLoad(AccessToken.getCurrentAccessToken().getApplicationId());
        }
    }

    public static void RequestPicture(String type)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestPicture");

        Bundle bundleParams = new Bundle();
        // The type is inserted verbatim, e.g. "large" gives the field "picture.type(large)".
        bundleParams.putString(K_GAPI_FIELDS, (K_GAPI_PICTURE_FIELD + ".type(" + type + ")"));

        StartGraphApiRequest(K_GAPI_ME_PATH, bundleParams, GAPI_OPERATION.GET);
    }

    public static void RequestCoverImage()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestCoverImage");

        Bundle bundleParams = new Bundle();
        bundleParams.putString(K_GAPI_FIELDS, K_GAPI_COVER_FIELD);

        StartGraphApiRequest(K_GAPI_ME_PATH, bundleParams, GAPI_OPERATION.GET);
    }

    /**
     * Returns an empty string rather than null when no token exists, so the caller always receives
     * a string.
     */
    public static String GetUid()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: GetUid");

        if(AccessToken.getCurrentAccessToken() == null){
        	return "";
        }else{
        	return AccessToken.getCurrentAccessToken().getUserId();
        }
    }

    public static String GetAccessToken()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: GetAccessToken");
        // Starts empty so that "no token" is returned as "" rather than null.
        String accessTokenString = "";
        if (AccessToken.getCurrentAccessToken() != null){
        	accessTokenString = AccessToken.getCurrentAccessToken().getToken();
        }
        return accessTokenString;
    }

    /**
     * The limit is sent as a string parameter, e.g. 25 gives limit=25 on "me/friends", returning
     * only friend ids.
     */
    public static void RequestFriendsIDs(int limit)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsIDs");

        Bundle bundleParams = new Bundle();
    	bundleParams.putString(K_GAPI_FIELDS, K_GAPI_ID_FIELD);
    	bundleParams.putString(K_GAPI_LIMIT_FIELD, Integer.toString(limit));

        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FRIENDS_PATH, bundleParams, GAPI_OPERATION.GET);
    }

    public static void RequestFriendsData(int offset, int limit, int dim)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsData(III)");

    	// dim sets both sides of a square picture, e.g. 100 gives
    	// "picture.type(square).height(100).width(100)"; offset and limit page through the friend
    	// list.
    	String pictureRequestField = K_GAPI_PICTURE_FIELD + ".type(square)" + ".height(" + Integer.toString(dim) + ")" + ".width(" + Integer.toString(dim) + ")";
    	String requestFields = K_GAPI_ID_FIELD + "," + K_GAPI_NAME_FIELD + "," + K_GAPI_FIRST_NAME_FIELD + "," + K_GAPI_LAST_NAME_FIELD + "," + pictureRequestField;

    	Bundle bundleParams = new Bundle();
    	bundleParams.putString(K_GAPI_FIELDS, requestFields);
    	bundleParams.putString(K_GAPI_OFFSET_FIELD, Integer.toString(offset));
    	bundleParams.putString(K_GAPI_LIMIT_FIELD, Integer.toString(limit));

        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FRIENDS_PATH, bundleParams, GAPI_OPERATION.GET);
    }

    /**
     * idsList is a comma-separated list of user ids placed after "?ids=". The same fields and
     * square picture as the paged overload are requested for each listed id.
     */
    public static void RequestFriendsData(String idsList, int dim)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsData(SI)");

        String idsRequestPath = K_GAPI_IDS_PATH + idsList;
    	String pictureRequestField = K_GAPI_PICTURE_FIELD + ".type(square)" + ".height(" + Integer.toString(dim) + ")" + ".width(" + Integer.toString(dim) + ")";
    	String requestFields = K_GAPI_ID_FIELD + "," + K_GAPI_NAME_FIELD + "," + K_GAPI_FIRST_NAME_FIELD + "," + K_GAPI_LAST_NAME_FIELD + "," + pictureRequestField;

    	Bundle bundleParams = new Bundle();
    	bundleParams.putString(K_GAPI_FIELDS, requestFields);

        StartGraphApiRequest(idsRequestPath, bundleParams, GAPI_OPERATION.GET);

    }

    /**
     * Like the ids overload of RequestFriendsData, but asks only for "id,name" of each listed
     * user.
     */
    public static void RequestFriendsName(String idsList)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsName");

        String idsRequestPath = K_GAPI_IDS_PATH + idsList;
        String requestFields = K_GAPI_ID_FIELD + "," + K_GAPI_NAME_FIELD;

        Bundle bundleParams = new Bundle();
    	bundleParams.putString(K_GAPI_FIELDS, requestFields);

        StartGraphApiRequest(idsRequestPath, bundleParams, GAPI_OPERATION.GET);
    }

    public static void RequestAppDetails()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppDetails");

        if (AccessToken.getCurrentAccessToken() == null)
        {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid" );
        }
        else
        {
            // The application id itself is the node path, and null parameters leave the request
            // with its default fields.
            StartGraphApiRequest(AccessToken.getCurrentAccessToken().getApplicationId(), null, GAPI_OPERATION.GET);
        }
    }

    public static void RequestFriendLikes(String uid)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendLikes");

        // Builds "<uid>/likes", e.g. "me/likes" when uid is "me".
        String friendlyLikesRequest = uid + K_GAPI_LIKES_PATH;
        String requestFields = K_GAPI_CAN_POST_FIELD + "," + K_GAPI_CREATED_TIME_FIELD + "," + K_GAPI_COVER_FIELD + "," +
        		K_GAPI_DESCRIPTION_FIELD + "," + K_GAPI_ID_FIELD + "," + K_GAPI_LINK_FIELD + "," + K_GAPI_NAME_FIELD +
        		"," + K_GAPI_TALKING_ABOUT_COUNT_FIELD + "," + K_GAPI_WEBSITE_FIELD + "," + K_GAPI_CATEGORY_FIELD;

        Bundle bundleParams = new Bundle();
    	bundleParams.putString(K_GAPI_FIELDS, requestFields);

        StartGraphApiRequest(friendlyLikesRequest, bundleParams, GAPI_OPERATION.GET);
    }

    /**
     * Reports one of four strings in this order: granted with data access still valid gives
     * "approved"; granted but expired gives "expired"; declined gives "declined"; otherwise "not
     * asked". Because the granted check comes first, a permission found in both sets reports as
     * granted.
     */
    public static void HasPermission(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasPermission");

        AccessToken currentSession = AccessToken.getCurrentAccessToken();

        if (currentSession == null)
        {
            nativeOnFBFailWithError("Active session null");
        }
        else
        {

            boolean hasAuthorizedPerms = HasGrantedPermission(permission);

        	if(hasAuthorizedPerms && !(currentSession.isDataAccessExpired())) {
        		nativeOnFBDataLoad("approved");
        	} else if (hasAuthorizedPerms) {
        		nativeOnFBDataLoad("expired");
        	} else if (HasDeclinedPermission(permission)) {
        		nativeOnFBDataLoad("declined");
        	} else {
        		nativeOnFBDataLoad("not asked");
        	}
	    }
    }

    /**
     * Returns -1 with no token, 1 if granted, 0 if declined, 2 if neither. Unlike HasPermission it
     * ignores data-access expiry, so an expired grant still returns 1.
     */
    public static int HasPermissionInternal(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasPermissionInternal");
        AccessToken currentSession = AccessToken.getCurrentAccessToken();

        if (currentSession == null)
        {
            return -1;
        }
        else
        {
            if(HasGrantedPermission(permission)) {
        		return 1;
        	} else if (HasDeclinedPermission(permission)) {
        		return 0;
        	} else{
        	    return 2;
        	}
        }
    }

    public static void ReauthorizePermissions()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: ReauthorizePermissions");
        // The login callback is registered before reauthorization starts, so its result reaches
        // native code through the same complete, cancel and error callbacks as a login.
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RegisterLoginResponse();
                DeviceLoginManager.getInstance().reauthorizeDataAccess(s_instance.m_activity);
            }
        });
    }

    /**
     * Goes down the same path as Login, so extra permissions are also requested as read
     * permissions.
     */
    public static void RequestPermissions(String permissions)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestPermissions");

        List<String> permissionsList = Arrays.asList(permissions.split(","));
        LoginInternal(permissionsList);
    }

    public static void PostToWall(String link, boolean isNative)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostToWall");
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: link: "+ link);

        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
        .setContentUrl(Uri.parse(link))
        .build();

        // true forces the native Facebook app dialog; false uses AUTOMATIC and lets the SDK choose
        // a mode.
        ShareDialog.Mode shareDialogMode = isNative ? ShareDialog.Mode.NATIVE : ShareDialog.Mode.AUTOMATIC;
        ShareInternal(shareLinkContent, shareDialogMode);
    }

    public static void PostPhotoToWallWithoutDialog(byte[] photoData, String description)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostPhotoToWallWithoutDialog");

        // photoData must not be null, since its length is read first. Bytes that do not decode to
        // an image give null, which is reported as an error, and nothing is posted.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);

        if(null == bitmap)
        {
            ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Bitmap is nil");
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Bitmap is nil");
            return;
        }

    	Bundle bundleParams = new Bundle();
    	// The decoded bitmap goes under "picture" and the description under "message" in a POST to
    	// "me/photos".
    	bundleParams.putParcelable(K_GAPI_PICTURE_FIELD, bitmap);
    	bundleParams.putString(K_GAPI_MESSAGE_FIELD, description);

        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_PHOTOS_PATH, bundleParams, GAPI_OPERATION.POST);
    }

    public static void PostOpenGraphAction(String opengraph, String action, String objectId, String objectTerm)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostOpenGraphAction");

    	String opengraphAction = opengraph + ":" + action;
        // With opengraph "game" and action "play" the path is "me/game:play"; the only parameter
        // posted is objectTerm mapped to objectId.
        String requestPath= K_GAPI_ME_PATH + "/" + opengraphAction;
    	Bundle bundleParams = new Bundle();
    	bundleParams.putString(objectTerm, objectId);

        StartGraphApiRequest(requestPath, bundleParams, GAPI_OPERATION.POST);
    }

    public static void UploadVideo(String file, String title, String description, String contentType, String privacy)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: UploadVideo");

        // Checks run in order: the file exists, the title is non-empty, and the file opens
        // read-only. The first failure is reported and nothing is uploaded. title, privacy and
        // contentType must be non-null because isEmpty is called on them.
        File videoFile = new File(file);
        ParcelFileDescriptor videoParcel = null;

        if(!videoFile.exists()) {
        	nativeOnFBFailWithError("File does not exist!");
        }else if(title.isEmpty()){
        	nativeOnFBFailWithError("Title must be defined!");
        }else {
        	try {
				videoParcel = ParcelFileDescriptor.open(videoFile, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (FileNotFoundException e) {
	        	nativeOnFBFailWithError("File not found!");
	        	return;
			}

        	Bundle bundleParams = new Bundle();
        	// The opened descriptor is stored under the file's own name as its parameter key.
        	bundleParams.putParcelable(videoFile.getName(), videoParcel);
        	bundleParams.putString(K_GAPI_TITLE_FIELD, title);
        	bundleParams.putString(K_GAPI_DESCRIPTION_FIELD, description);

        	// privacy and contentType are sent only when non-empty, so empty strings leave those
        	// parameters out of the request.
        	if (!privacy.isEmpty()) {
        		bundleParams.putString(K_GAPI_PRIVACY_FIELD, privacy);
        	}

        	if(!contentType.isEmpty()) {
        		bundleParams.putString(K_GAPI_CONTENT_TYPE_FIELD, contentType);
        	}

            StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_VIDEOS_PATH, bundleParams, GAPI_OPERATION.POST);
    	}
    }

    public static void SendGameRequest(String recipients, String message, String title)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: SendGameRequest");

        GameRequestContent.Builder builder = new GameRequestContent.Builder()
                .setMessage(message)
                .setTitle(title);
        // A non-empty comma-separated list names recipients, e.g. "1,2" gives two. An empty string
        // instead limits the dialog's choices with the APP_NON_USERS filter.
        if (!recipients.isEmpty())
        {
            String recArray[] = recipients.split(",");
            List<String> recipientsList = Arrays.asList(recArray);
            builder.setRecipients(recipientsList);
        }
        else
        {
            builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        }

        SendGameRequestInternal(builder.build());
    }

    public static boolean CanPresentShareDialog()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: CanPresentShareDialog");
        // Probes with empty link content whether the native share dialog can be shown; it needs
        // s_instance for the Activity.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .build();
        ShareDialog shareDialog = new ShareDialog(s_instance.m_activity);
        return shareDialog.canShow(shareLinkContent, ShareDialog.Mode.NATIVE);
    }

    /** Helper Methods */

    private static void FetchDeferredAppLinkData() {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FetchDeferredAppLinkData");

        // Runs on the UI thread. The completion handler only logs whether deferred app-link data
        // arrived and reads its target URI; nothing is passed to native code.
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLinkData.fetchDeferredAppLinkData(s_instance.m_activity, new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null) {
                            ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onDeferredAppLinkDataFetched has appLinkData");
                            Uri link = appLinkData.getTargetUri();
                            String linkDestination = link.toString();
                        }
                        else
                        {
                            ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onDeferredAppLinkDataFetched no appLinkData");
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers the shared login callback with the DeviceLoginManager singleton on every call.
     * Success only signals completion, without passing token data; cancel and error map to the
     * other two native callbacks.
     */
    private static void RegisterLoginResponse(){
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterLoginResponse");
        if(null == s_loginCallback){
            s_loginCallback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    nativeOnFBDialogDidComplete();
                }

                @Override
                public void onCancel()
                {
                    nativeOnFBDialogDidNotComplete();
                }

                @Override
                public void onError(FacebookException error)
                {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterLoginResponse with error:" + error.toString());
                }
            };
        }
        // Needs Init to have created s_callbackManager first.
        DeviceLoginManager.getInstance().registerCallback(s_callbackManager, s_loginCallback);
    }

    /**
     * Posted to the UI thread, where the login callback is registered before login starts. On a
     * television UI mode the behaviour is switched to device authorization; otherwise the current
     * login behaviour is left as it is.
     */
    private static void LoginInternal(final List<String> i_permissions) {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: LoginInternal");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RegisterLoginResponse();
                UiModeManager uiModeManager = (UiModeManager) m_context.getSystemService(Context.UI_MODE_SERVICE);
                // On TV devices the login goes through device authorization
                if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                    DeviceLoginManager.getInstance().setLoginBehavior(LoginBehavior.DEVICE_AUTH);
                }
                DeviceLoginManager.getInstance().logInWithReadPermissions(s_instance.m_activity, i_permissions);
            }
        });
    }

    /**
     * Each share uses a new ShareDialog, so the shared callback is registered on every new dialog,
     * before it is shown.
     */
    private static void RegisterShareResponse(final ShareDialog i_shareDialog){
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterShareResponse");
        if(null == s_shareCallback){
            s_shareCallback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    nativeOnFBDialogDidComplete();
                }

                @Override
                public void onCancel() {
                    nativeOnFBDialogDidNotComplete();
                }

                @Override
                public void onError(FacebookException error) {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterShareResponse with error:" + error.toString());
                }
            };
        }

        i_shareDialog.registerCallback(s_callbackManager, s_shareCallback);
    }

    /**
     * Registering before show matters: the share result comes back through onActivityResult and
     * the callback manager, and is dispatched only if the callback is already registered.
     */
    private static void ShareInternal(final ShareContent i_shareContent, final ShareDialog.Mode i_shareDialogMode)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: ShareInternal");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ShareDialog shareDialog = new ShareDialog(s_instance.m_activity);
                RegisterShareResponse(shareDialog);

                shareDialog.show(i_shareContent, i_shareDialogMode);
            }
        });

    }

    /**
     * On success the recipient ids are sent as JSON through nativeOnFBDataLoad rather than as a
     * completion signal, e.g. recipients 1 and 2 give {"to":["1","2"]}. A JSONException is
     * reported as an error.
     */
    private static void RegisterGameRequestResponse(final GameRequestDialog i_gameRequestDialog){
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterGameRequestResponse");
        if(null == s_gameRequestCallback){
            s_gameRequestCallback = new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    try {
                        List<String> response = result.getRequestRecipients();
                        JSONArray array = new JSONArray();
                        for(String recipient : response)
                        {
                            array.put(recipient);
                        }
                        JSONObject json = new JSONObject();
                        json.put("to", array);
                        nativeOnFBDataLoad(json.toString());
                    } catch (JSONException jsonException) {
                        nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterGameRequestResponse with error:" + jsonException.toString());
                    }
                }

                @Override
                public void onCancel() {
                    nativeOnFBDialogDidNotComplete();
                }

                @Override
                public void onError(FacebookException error) {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterGameRequestResponse with error:" + error.toString());
                }
            };
        }

        i_gameRequestDialog.registerCallback(s_callbackManager, s_gameRequestCallback);
    }

    /**
     * As with sharing, a new dialog is made on the UI thread and the shared callback is registered
     * before it is shown.
     */
    private static void SendGameRequestInternal(final GameRequestContent i_gameRequestContent)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: SendGameRequestInternal");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GameRequestDialog requestDialog = new GameRequestDialog(s_instance.m_activity);
                RegisterGameRequestResponse(requestDialog);

                requestDialog.show(i_gameRequestContent);
            }
        });

    }

    /**
     * The completion callback is created once and shared by all requests, so every reply goes
     * through HandleGraphApiResponse. The current token is read when the request is built, and
     * executeAsync returns before the reply arrives.
     */
    private static void StartGraphApiRequest(String path, Bundle parameters, GAPI_OPERATION operation)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: StartGraphApiRequest");

        if (s_requestCallback == null)
        {
            s_requestCallback = new GraphRequest.Callback()
            {
                public void onCompleted(GraphResponse response)
                {
                    ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: StartGraphApiRequest - onCompleted");
                    HandleGraphApiResponse(response);
                }
            };
        }


        final GraphRequest request;

        switch (operation) {
            case GET:
                request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), path, s_requestCallback);
                break;

            case POST:
                // For POST the request is created without parameters; the Bundle is attached below
                // just like the other operations.
                request = new GraphRequest(AccessToken.getCurrentAccessToken(), path, null, HttpMethod.POST, s_requestCallback);
                break;

            case DELETE:
                request = GraphRequest.newDeleteObjectRequest(AccessToken.getCurrentAccessToken(), path, s_requestCallback);
                break;

            // Reached by no current enum value; it builds a GET request.
            default:
                request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), path, s_requestCallback);
                break;
        }

        // Only RequestAppDetails passes null, which leaves the request's default parameters
        // untouched.
        if (parameters != null)
        {
            request.setParameters(parameters);
        }
        request.executeAsync();
    }

    /**
     * A null response, an SDK error, or a missing JSON object is reported through
     * nativeOnFBFailWithError. Otherwise the whole JSON object is passed as a string to
     * nativeOnFBDataLoad. For errors the developer message is preferred, and the user-facing
     * message is used only when it is null.
     */
    private static void HandleGraphApiResponse(GraphResponse response)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HandleGraphApiResponse");

        if (response == null)
        {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: GraphApi response is null");
        }
        else
        {
            FacebookRequestError error = response.getError();

            if (error != null)
            {
                if(null != error.getErrorMessage())
                {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: " + error.getErrorMessage());
                }
                else
                {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: " + error.getErrorUserMessage());
                }
            }
            else
            {
                JSONObject answerObject = response.getJSONObject();
                if (answerObject == null)
                {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: GraphApi JSON object is null");
                }
                else
                {
                    nativeOnFBDataLoad(answerObject.toString());
                }
            }
        }
    }

    /**
     * Dereferences the current token without a check, so callers must first confirm that one
     * exists, as both HasPermission methods do. Matching is an exact, case-sensitive equals over
     * the granted set.
     */
    private static boolean HasGrantedPermission(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasGrantedPermission");
        Set<String> grantedPermissions = AccessToken.getCurrentAccessToken().getPermissions();
        for (String grantedPermission:grantedPermissions) {
            if(permission.equals(grantedPermission))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same exact-match scan as HasGrantedPermission, over the declined set; the same non-null
     * token precondition applies.
     */
    private static boolean HasDeclinedPermission(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasDeclinedPermission");
        Set<String> declinedPermissions = AccessToken.getCurrentAccessToken().getDeclinedPermissions();
        for (String declinedPermission:declinedPermissions) {
            if(permission.equals(declinedPermission))
            {
                return true;
            }
        }
        return false;
    }

    /** JNI Native Methods */

    public static native void nativeOnFBDataLoad(String data);
    /**
     * Implemented on the native side and bound through JNI; asynchronous results of this class
     * reach native code only through these four methods.
     */
    public static native void nativeOnFBDialogDidComplete();
    public static native void nativeOnFBDialogDidNotComplete();
    public static native void nativeOnFBFailWithError(String error);
}
