/*
 * Sends an authenticated HTTP POST to a Google REST endpoint and passes the response body back to
 * native code as a string. getRest stores the OAuth token in a field shared with the inner worker,
 * then runs the worker synchronously on the caller's thread. The caller therefore blocks through
 * both the token wait and the network round trip. The worker reports through the
 * RestManagerListener interface that RestManager itself implements: onRestResponse forwards data
 * to GameAPIAndroidGLSocialLib, and onRestError logs and signals failure.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;
import android.net.http.AndroidHttpClient;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.library.R;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

public class RestManager implements RestManagerListener {

	private static final String TAG = RestManager.class.getSimpleName();

	public static final String SIMPLE_SCOPE = "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";

	/**
	 * Evaluated when the class is first loaded, so GameAPIAndroidGLSocialLib.s_instance and its
	 * game activity must already exist by then, or class initialization throws.
	 */
	private static final String CLIENT_ID = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.game_api_app_id)+".apps.googleusercontent.com";

	private static final int IO_BUFFER_SIZE = 4096;
	/**
	 * With the 200 ms sleep in RunQuery, ten retries let a null token wait about two seconds
	 * before the request is abandoned.
	 */
	private static final int RETRY_COUNT = 10;


	private Activity mContext;
	private AccountManager mManager;
	private String authToken = null;

	public RestManager(Activity context)
	{
		mContext = context;
	}

	/**
	 * Each call overwrites the shared token before querying, so the worker always uses the token
	 * from the most recent call.
	 */
	public void getRest(String restURL,String oAuthToken)
	{
		authToken = oAuthToken;
		restWorker worker = new restWorker(this);
		worker.RunQuery(restURL);

	}

	@Override
	public void onRestResponse(String response) {
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(response, false, null);

	}

	@Override
	public void onRestError(String error) {
		ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:" + error);
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:" + error);

	}



	/**
	 * An inner class, so it can read the outer authToken and mContext; its results go only to the
	 * delegate passed in.
	 */
	class restWorker
	{
		private RestManagerListener mDelegate;
		public restWorker(RestManagerListener delegate)
		{
			this.mDelegate = delegate;
		}
		private void RunQuery(String restUrl)
		{
			AndroidHttpClient client = null;

			try
			{
				// Wait a limited number of times for the token to become available
				int retry_count = RETRY_COUNT;
				// The count starts at 10 and drops by one before each sleep, so a token that stays
				// null gives 10 sleeps of 200 ms and then the error below. An interrupt only
				// prints its trace and the loop goes on.
				while (authToken == null && retry_count > 0)
				{
					ConsoleAndroidGLSocialLib.Log_Verbose("A valid OAuth token is required, waiting and retrying " + retry_count + " more times...");
					--retry_count;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if(authToken == null)
				{
					mDelegate.onRestError("No auth token available");
					return;
				}

				ConsoleAndroidGLSocialLib.Log_Verbose("Access token available");
				client = AndroidHttpClient.newInstance("Android");

				// use post...
				HttpPost post = new HttpPost(restUrl);

				if (post != null)
				{
					post.setHeader("Authorization", "OAuth "+ authToken);

					HttpResponse resp = client.execute(post);
					StatusLine status = resp.getStatusLine();

					// A non-200 status is logged; 401 ends the request as an error, any other status
					// still has its body read and forwarded below.
					if (status != null && status.getStatusCode() != 200)
					{
						ConsoleAndroidGLSocialLib.Log_Minor_Error("Error " + status + " when requesting person data from " + post.getURI().toString());
						if(status.getStatusCode() == 401)
						{
							// Invalidating the rejected token removes it from the Google Play
							// services cache, so the next token request yields a fresh one instead
							// of the same expired value.
							GoogleAuthUtil.invalidateToken(mContext, authToken);
							mDelegate.onRestError("Error " + status + " when requesting person data from " + post.getURI().toString());
							return;
						}
					}

					HttpEntity entity = resp.getEntity();
					InputStream is = entity.getContent();
					ByteArrayOutputStream content = new ByteArrayOutputStream();


					// Read response into a buffered stream
					int readBytes = 0;
					byte[] sBuffer = new byte[IO_BUFFER_SIZE];
					while ((readBytes = is.read(sBuffer)) != -1) {
						content.write(sBuffer, 0, readBytes);
					}

					client.close();

					// The body is decoded as UTF-8 whatever charset the server declares.
					String jsonData = new String(content.toByteArray(), "UTF-8");
					ConsoleAndroidGLSocialLib.Log_Debug("Response: " + jsonData);

					mDelegate.onRestResponse(jsonData);
					return;

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Also released after a 401 or a network failure.
				if (client != null)
					client.close();
			}
			// Reached after an IOException, because every normal or error path above returns
			// first.
			mDelegate.onRestError("Something went wrong");
		}	
	}
}
