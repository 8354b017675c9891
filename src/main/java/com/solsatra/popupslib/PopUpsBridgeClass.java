package com.solsatra.popupslib;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.solsatra.popupslib.PopUpsManager.PopUpsError;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Simple class that act as a bridge between the game engine and the PopUps view.
 * This class is responsible for:
 * 	1) Instantiating and cleaning up the PopUps manager that handle all PopUps activity. 
 *  2) Report PopUps errors and events from Java to the PopUps game engine part.
 */
public class PopUpsBridgeClass 
{
	//===================================================================================
	//	Public Functions
	//===================================================================================
	static Activity sActivity = null;
	
	/**
	 * Bridge Class initialization. Create the PopUpsManager and set its parent activity and layout.
	 */
	public static void InitBridgeLibrary( Activity aActivity, RelativeLayout aGameLayout )
	{
    	// SetParent keeps its old references and reports E_UNDEFINED when either argument is null,
    	// but sActivity is assigned here regardless.
    	PopUpsManager.GetInstance().SetParent( aActivity,aGameLayout );
    	sActivity = aActivity;
	}

	/**
	 * Goes through the manager, which reports the change back to native code through
	 * nativeOnScreenSizeChanged.
	 */
	public static void onScreenSizeChanged()
	{
		PopUpsManager.GetInstance().onScreenSizeChanged();
	}
	/**
	 * Cleanup the PopUpsManager on the UI thread.
	 */
	public static void DestroyPopUps()
	{
		// Requires InitBridgeLibrary to have set sActivity; the manager cleanup is posted to the
		// UI thread.
		sActivity.runOnUiThread(new Runnable()
		{
	        @Override
	        public void run()
	        {
	    		PopUpsManager.GetInstance().OnDestroy();
	        }
		});
	}
	
	/**
	 * Initialize the PopUps by creating the PopUps view.
	 * @return true or false based on the outcome
	 */
	public static boolean InitPopUps()
	{
		// Each call replaces any existing view with a new one.
		return PopUpsManager.GetInstance().initPopUpsView();
	}
	
	public static void CallJavascript( String aCommand )
	{
		PopUpsManager.GetInstance().CallJavascript(aCommand);
	}
	
	public static void EvaluateJavascript( String aCommand, long aScriptID )
	{
		PopUpsManager.GetInstance().EvaluateJavascript(aCommand, aScriptID);
	}
	
	public static void SetBackgroundColor(int aAlpha, int aRed, int aGreen, int aBlue)
	{
		PopUpsManager.GetInstance().SetBackgroundColor(aAlpha,aRed,aGreen,aBlue);
	}
	
	/**
	 * Open external url using external browser (default application set by the user on the device).
	 */
	public static void OpenBrowser(final String aURL)
	{
		PopUpsManager.GetInstance().OpenBrowser(aURL);
	}
	
	/**
	 * Show the built-in PopUps view on the UI thread and wait for the result.
	 * @param popUpUrl url of the PopUp to show
	 * @return PopUps Manager error code
	 */	
	public static int ShowPopUpsView(final String popUpUrl)
	{
		PopUpsError error = PopUpsError.E_UNDEFINED;
		try 
		{
			// Wrapping the call in a FutureTask lets the calling thread wait for the result
			// produced on the UI thread.
			FutureTask<PopUpsError> result = new FutureTask<PopUpsError>(new Callable<PopUpsError>()
			{
			  @Override
			  public PopUpsError call() throws Exception
			  {
				   return PopUpsManager.GetInstance().ShowComponent(true, popUpUrl);
			  }
			});

			sActivity.runOnUiThread(result);
			// Blocks until the UI thread has run ShowComponent; when already on the UI thread,
			// runOnUiThread runs the task at once.
			error = result.get();
		}
		catch (Exception e){}
		
		// Any exception, such as a null sActivity or an interrupted wait, leaves error at
		// E_UNDEFINED, so -1 is returned.
		return error.getValue();
	}
	
	/**
	 * Hide the PopUps view.
	 */
	public static void HidePopUpsView()
	{
		// Unlike DestroyPopUps, this does nothing before InitBridgeLibrary has set sActivity.
		if (sActivity != null)
		{
			sActivity.runOnUiThread(new Runnable()
			{
		        @Override
		        public void run()
		        {
					PopUpsManager.GetInstance().HideComponent();
		        }
			});
		}
	}
	
	/**
	 * Returns the current PopUps View state.
	 * @return PopUps View state
	 */
	public static int PopUpsViewState()
	{
		return PopUpsManager.GetInstance().getPopUpsViewState();
	}	

	public static void SetPopUpsViewSize(int x, int y, int w, int h)
	{
		// Ignored by the manager until InitPopUps has created the view.
		PopUpsManager.GetInstance().setPopUpsViewPositionSettings(x, y, w, h);
	}
	/**
	 * Forward the controller events to the PopUps Manager.
	 * @param aControllerEvent controller event received
	 * @param aValue controller event value
	 */	
	public static void OnControllerEvent(int aControllerEvent, double aValue)
	{
		PopUpsManager.GetInstance().OnControllerEvent( aControllerEvent, aValue );	
	}
	
	
	//===================================================================================
	//	Event Handler Functions
	//===================================================================================
	
	/**
	 * Report PopUps error to the game engine.
	 * @param aPopUpsError error code
	 */
	public static void OnErrorMessage(int aPopUpsError)
	{
		// These handlers forward straight to native methods, so the native library must be loaded
		// before any of them is called.
		nativeOnErrorMessage( aPopUpsError );  	
	}
	
	/**
	 * Report PopUps view state changes to the game engine.
	 * @param aViewState view state
	 */
	public static void OnViewState(int aViewState)
	{
		nativeOnViewState( aViewState );
	}
	
	/**
	 * Report PopUps download progress to the game engine.
	 * @param aDownloadState download progress
	 */
	public static void OnDownloadState(int aDownloadState)
	{
		nativeOnDownloadState( aDownloadState );
	}

	/**
	 * Inform the game engine about PopUps Asset Tracking Activity.
	 * @param aAction tracked action
	 */
	public static void OnAssetTracking(String aAction)
	{
		nativeOnAssetTracking( aAction );
	}
	
	public static void Log(final int level, final String message, final String file, final int line)
	{
		nativeLog(level, message, file, line);
	}
	
	public static void OnJavaScriptEvaluation(final String aResult, final long aScriptID)
	{
		nativeOnJavaScriptEvaluation(aResult, aScriptID);
	}
	
	//===================================================================================
	//	Native Functions
	//===================================================================================

	public static native void nativeOnErrorMessage( int aErrorId );
	public static native void nativeOnViewState( int aViewState );
	public static native void nativeOnDownloadState( int aDownloadState );
	public static native void nativeOnScreenSizeChanged();
	public static native void nativeOnAssetTracking( String action );
	public static native void nativeLog(final int level, final String message, final String file, final int line);
	public static native void nativeOnJavaScriptEvaluation(final String aResult, final long aScriptID);

}
