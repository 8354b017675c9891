package com.solsatra.android.library.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solsatra.android.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller, so only one GetRemoteAsset call should run at a
 * time; a second call resets the fields the first one is polling.
 */
public class RemoteImageManager {
	
	/**
	 * Eve Service URL
	 */
	static final String EVE_SERVICE_URL = "https://config.example:443";
	/**
	 * The Eve service asked: the "eve_service_url" setting when there is one, else EVE_SERVICE_URL.
	 */
	private static String eveServiceUrl = EVE_SERVICE_URL;

	/**
	 * Written by the worker thread in GetRemoteAsset and polled by the calling thread; a non-null
	 * value ends the wait.
	 */
	private static volatile Bitmap remoteImage = null; 
	private static volatile Boolean mImageError = false;
	private static String  mImageUrl = null;
	private static String  mImageName = null;

	/*--------------------------------------------------------------------------------------*/
	// Returns the remoteImage loaded by the last call to GetLocalAsset() or GetRemoteAsset(),
	// or null if none could be loaded.
	public static Bitmap GetAsset()
	{
		return remoteImage;
	}

	/*--------------------------------------------------------------------------------------*/
	// Returns if the remoteImage could be loaded from the app's raw resources
    public static boolean GetLocalAsset(Context cntx)
    {
		int id = 0;
	    remoteImage = null;
	    try
	    {
	    	// getIdentifier returns 0 when no raw resource has this name, which the id > 0 check
	    	// below rejects.
	    	id = cntx.getResources().getIdentifier(SimplifiedAndroidUtils.CustomImageName, "raw", cntx.getPackageName());
			remoteImage = BitmapFactory.decodeResource(cntx.getResources(), id);
	    }
	    catch (Exception e) {
	    	remoteImage = null;
		}
	    
		return (remoteImage != null && id > 0);
    }

    //Get The Remote remoteImage using the URL obtained from Iris, mImageUrl may be null at the begining
    //It also saves the asset in local storage with all the custom asset metadata
    /*--------------------------------------------------------------------------------------*/
	//This method MUST BE CALLED IN A THREAD, returns if the remoteImage could be loaded from the web Server
    @SuppressWarnings("deprecation")
	public static boolean GetRemoteAsset(final Context cntx)
    {

        boolean result = false;

	    // Cleared before the worker starts so the wait loop cannot end on a result left over from
	    // an earlier call.
	    remoteImage = null;
	    mImageUrl = null;
		mImageError = false;

	    new Thread()
	    {
	        @Override
	        public void run()
	        {
	        	// GetAssetURL already calls GetIrisService when no service is stored, so this is
	        	// the first network attempt.
	        	mImageUrl = GetAssetURL(cntx);
				if (mImageUrl == null || mImageUrl.isEmpty())
				{
					//Only if there is no URL in Iris service it goes to Eve to look for where is the Service
					GetIrisService(cntx);
					// Retried because GetIrisService stores the service in preferences on success.
					mImageUrl = GetAssetURL(cntx);
					if (mImageUrl == null || mImageUrl.isEmpty())
					{
						// Ends the caller's wait early instead of letting it run the full timeout.
						mImageError = true;
	        			return;
					}
				}
            	
	            URL url;
	            HttpURLConnection con = null;
				try {
					url = new URL(mImageUrl);
					con = (HttpURLConnection) url.openConnection();
	    			con.setReadTimeout(5 * 1000);
	    			con.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
	    			con.addRequestProperty("User-Agent", "Mozilla");
	    			con.addRequestProperty("Referer", "google.com");
	    			int status = con.getResponseCode();
	    			// Only one redirect is followed, using the Location header as given; the
	    			// status of the new connection is not checked.
	    			if(status == HttpURLConnection.HTTP_OK) {
	                    //It is a good url, nothing to do
	                }
	                else if(status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER) {
	                   //Follow the redirect
	                   String newUrl = con.getHeaderField("Location"); 
	                   con.disconnect();
	                   con = (HttpURLConnection) new URL(newUrl).openConnection();
	                }
	                
	    			String Etag = con.getHeaderField("ETag");
					
					Environment.getExternalStorageDirectory().getAbsolutePath();
					String storedEtag = PNImageHelper.getEtagAssetFromFile(cntx, SimplifiedAndroidUtils.CustomImageName);

					// With no ETag there is nothing to compare, so the image bundled in raw
					// resources is used.
					if(Etag == null || Etag.isEmpty())
						GetLocalAsset(cntx);  //Fall back to the bundled remoteImage
					else if(!Etag.equals(storedEtag))
					{
						try {
	                        InputStream is = con.getInputStream();
	                        // decodeStream returns null for undecodable data; remoteImage then
	                        // stays null and the caller waits out the full timeout.
	                        Bitmap bm = BitmapFactory.decodeStream(is);
	                        is.close();
						
	                        String pathToImage = PNImageHelper.SaveBitmapImageToExternalStorage(cntx, bm, SimplifiedAndroidUtils.CustomImageName);
							// The ETag and map entry are recorded only after the file is written,
							// so a stored ETag always has a saved image behind it.
							if(pathToImage != null)
							{
								PNImageHelper.saveAssetEtag(cntx, SimplifiedAndroidUtils.CustomImageName, Etag);
								PNImageHelper.loadMap(cntx);
								PNImageHelper.addAsset(cntx, SimplifiedAndroidUtils.CustomImageName, System.currentTimeMillis());
								PNImageHelper.saveMap(cntx);
							}
							// Assigned last because a non-null value releases the waiting caller.
							remoteImage = bm;
						} catch (IOException e) {
							// Ends the caller's wait at once.
							mImageError = true;
		        		}
					}
					else   //Same ETag: load the copy saved in storage
					{
						// If the saved copy cannot be loaded this stays null and the caller waits
						// out the full timeout.
						remoteImage = PNImageHelper.LoadBitmapImageFromStorage(cntx, SimplifiedAndroidUtils.CustomImageName);
					}
	                
	    		} catch (Exception e1) {
	    			mImageError = true;
	    	        remoteImage = null;
	    		} finally {
	    			if (con != null)
	    				con.disconnect();
	    		}
	    	}
	    }.start();
	    
	    // Wait up to about 10 seconds or an error for the remoteImage to load
	    int timeoutCheck = 0;
	    // The check runs before each sleep, for at most 21 rounds of 500 ms, so the wait lasts at
	    // most about 10.5 seconds. The worker keeps running after a timeout and may still set
	    // remoteImage later.
	    do
	    {
	    	timeoutCheck++;
	    	if(remoteImage != null || mImageError)	break;
	        try
	        {
	        	// This blocks the calling thread, which is why the method must not run on the UI
	        	// thread.
	        	Thread.sleep(500);
	        }
	        catch (InterruptedException e) {
	            e.printStackTrace();
	        }		
	    }while(timeoutCheck <= 20);   
	    
	    mImageUrl = null;

	    // result is never changed, so this returns true only when an image was loaded.
	    return (remoteImage != null)?true:result;
    }

	
	/**
	 * Returns Asset URL
	 * @param ctx, Application context
	 * @return Asset URL
	 */
	private static String GetAssetURL(Context ctx)
	{
		//We need to Check if we already have an Iris Service locally, if not, we need to obtain one
		String IRIS_SERVICE = GetIrisServiceFromPreference(ctx);
		if(IRIS_SERVICE == null)
		{
			IRIS_SERVICE = GetIrisService(ctx);
		}

		// URL format: https://<IRIS Service>/assets/<client ID>/<custom image name>
		if(IRIS_SERVICE != null)
		{
			return "https://" + IRIS_SERVICE + "/assets/" + SUtils.getClientId() + "/" + SimplifiedAndroidUtils.CustomImageName;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get Iris Service URL from Preference, if such value exists
	 * @param ctx, Application context
	 * @return Iris Service URL
	 */
	private static String GetIrisServiceFromPreference(Context ctx)
	{
		SharedPreferences prefs = Prefs.get(ctx);
		prefs.edit();
		String IRISService = null;
		// Null only when the key was never saved; GetIrisService only ever stores non-empty
		// values.
		if(prefs.contains("iris_service"))
		{
			IRISService = prefs.getString("iris_service", "");		
		}		
		return IRISService;
	}
	
	
	/**
	 * This method is responsible of getting the name of IRIS Service used to retrieve the 
	 * custom image used in the push notification, it does it as follows:
	 * 
	 * 1) Getting pandora service from eve.
	 * 2) Querying pandora to know where is the asset service.
	 * 3) Saves value of IRIS service in preference for next uses.
	 * 
	 * @param ctx, Application context
	 * @return IRIS_SERVICE URL
	 */
	public static String GetIrisService(Context ctx)
	{		
		eveServiceUrl = Prefs.get(ctx).getString("eve_service_url", EVE_SERVICE_URL);
		String url = GetEnvironment();
		String IRISService = null;
		HttpClient httpclient = null;
		
        try
        {
        	if(url != null && !url.isEmpty())
        	{
        		httpclient = new DefaultHttpClient();
    	        // The response body is used verbatim as the host name in GetAssetURL.
    	        HttpGet httpgetEve = new HttpGet(url + "/locate?service=asset");
    	        HttpResponse responseGet = httpclient.execute(httpgetEve);
    	        HttpEntity resEntityGet = responseGet.getEntity();
    	        if(resEntityGet != null)
    	        {
    	        	IRISService = EntityUtils.toString(resEntityGet);
    	        	if(IRISService != null && !IRISService.isEmpty())
    	        	{
    	        		//Save in preference
    	    			SharedPreferences prefs = Prefs.get(ctx);
    	    			SharedPreferences.Editor editor = prefs.edit();
    	    			editor.putString("iris_service", IRISService);
    	                editor.commit();                		
    	        	}
    	        }
    				
        	}
		}
		catch (UnknownHostException e) {
		}
		catch (Exception e) {
		}
		finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
        
        // Null on any failure, since all exceptions are swallowed.
        return IRISService;
	}


	/**
	 * In-memory only, so Eve is queried again after each process restart.
	 */
	private static HashMap<String, String> mCacheUrl;

	/**
	 * Return the Pandora service, this call save the pandora URL service locally to just
	 * go to eve once.
	 * @return String, the pandora URL of the preferred datacenter
	 * 
	 */
	private static String GetEnvironment()
	{
		String mPandoraService = null;
		
		// Without a client id, no request is made and null is returned.
		if(SUtils.getClientId() != null && !SUtils.getClientId().isEmpty())
		{
			if(mCacheUrl==null)
				mCacheUrl = new HashMap<String, String>();
	
			mPandoraService = mCacheUrl.get("pandora");
			if (mPandoraService == null || mPandoraService.isEmpty())
			{
				HttpURLConnection conn = null;
				try
				{
					String dataCenter = GetDatacenter();
					if(dataCenter!=null)
					{
						URL url = new URL(eveServiceUrl + "/config/" + SUtils.getClientId() + "/datacenters/" + dataCenter + "/urls");
						conn= (HttpURLConnection ) url.openConnection();

						// Non-200 answers leave the cache empty, so the next call tries again.
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
						{					
							InputStream inputstream = conn.getInputStream();
							BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
							StringBuffer response = new StringBuffer();
							
							String inputLine;
							while ((inputLine = bufferedreader.readLine()) != null) {
								response.append(inputLine);
								response.append('\r');
							}

							bufferedreader.close();
							
							try {
								// The body may be a single object or an array; only the first
								// array element is read.
								JSONObject jObject = new JSONObject(response.toString());
								mPandoraService = jObject.getString("pandora");
							} catch(JSONException e) {
								try {
									String jArray = new JSONArray(response.toString()).get(0).toString();
									JSONObject jObject = new JSONObject(jArray.toString());
									mPandoraService = jObject.getString("pandora");
								}
								catch(JSONException e1) { 
					        	}
							}
														
							if(mPandoraService!=null && !mPandoraService.isEmpty())
								mCacheUrl.put("pandora", mPandoraService);
						}
					}
					
				}
				catch (UnknownHostException e) {
				}
				catch (Exception e) {
				}
				finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}
		
		return mPandoraService;
	}


	/**
	 * Return the preferred datacenter
	 * @return String, the datacenter name, or null if none was found
	 * 
	 */
	private static String GetDatacenter()
	{
		String dataCenterName = null;
		HttpURLConnection conn = null;

		try
		{
			URL url = new URL(eveServiceUrl + "/config/" + SUtils.getClientId() + "/datacenters");
			conn= (HttpURLConnection ) url.openConnection();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{					
				InputStream inputstream = conn.getInputStream();
				BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
				StringBuffer response = new StringBuffer();
				
				String inputLine;
				while ((inputLine = bufferedreader.readLine()) != null) {
					response.append(inputLine);
					response.append('\r');
				}

				bufferedreader.close();
				
				try {
					JSONObject jObject = new JSONObject(response.toString());
					dataCenterName = jObject.getString("name");
				} catch(JSONException e) {
					try
		            {
						JSONArray dcList = new JSONArray(response.toString());
		                // Picks the first data center that is both active and preferred. A missing
		                // name, status or preferred field throws and ends the whole scan with
		                // null.
		                for(int i=0; i < dcList.length(); i++)
		                {
		            	    JSONObject dc = dcList.getJSONObject(i);
		                    String _name = dc.getString("name");
		                    String _status = dc.getString("status");
		                    Boolean _preferred = dc.getBoolean("preferred");
		                    if(_status.equals("active") && _preferred)
		                    {
		                    	dataCenterName = _name;
		                        break;
		                    }
		                }
		            }
		            catch (JSONException e2)
		            {
		        	}
				}
			}
		    }
		catch (Exception ex) {
		}
		finally {
			if (conn != null)
				conn.disconnect();
		}
		
		return dataCenterName;
	}
}
