package com.solsatra.popupslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

/**
 * This class holds the PopUps workers. It's main responsibility is:
 * 	1) Manage the PopUps view.
 */
public class PopUpsManager 
{	
	//===================================================================================
	//	Enums
	//===================================================================================
	/**
	 * Error codes reported by the PopUps. 
	 */
	public enum PopUpsError
	{
		/**
		 * These int codes reach native code through OnErrorMessage and ShowPopUpsView, so both
		 * sides must agree on them.
		 */
		E_UNDEFINED(-1),
		E_SUCCESSFUL(0),
		E_FILE_NOT_VALID(1),
		E_FILE_DOWNLONDING(2),
		E_FILE_DOWNLOND_FAILED(3),
		E_BRIDGE_CLASS_NEVER_INIT(4),
		E_UNZIP_FAILED(5),
		E_FAILED_TO_CREATE_WEBVIEW(6);
		
		private final int m_Value;
		private PopUpsError( int aValue )
		{
			m_Value = aValue;
		}
		
		public int getValue()
		{
			return m_Value;
		}
	}	
	
	/**
	 * This enum will be used in order to properly indicate PopUps View current state. 
	 */
	public enum ViewState
	{
		/**
		 * E_VS_UNDEFINED (-1) is also what getPopUpsViewState returns when no view exists.
		 */
		E_VS_UNDEFINED(-1),
		E_VS_NOT_DOWNLOAD(0),
		E_VS_INVISIBLE(1),
		E_VS_VISIBLE(2);
	
		private final int m_Value;
		private ViewState( int aValue )
		{
			m_Value = aValue;
		}
	
		public int getValue()
		{
			return m_Value;
		}
	}
	
	
	//===================================================================================
	//	Data Members
	//===================================================================================
	/** Holds a reference to game main activity */
    private Activity activity;
    
    /** Holds a reference to main layout */
    private RelativeLayout parentLayout;	
    
    /** Holds the PopUps singleton pointer */
    private static PopUpsManager singletonInstance = null;
    
    private int popUpsViewWidth = 0;
    private int popUpsViewHeight = 0;
    	
	private PopUpsViewComponent popUpsView = null;
    	
	private ProgressDialog progressDialog;
	    
	//===================================================================================
	//	Public Functions
	//===================================================================================
    /**
	 * Singleton constructor
	 */
	private PopUpsManager()
	{}
	
	/**
	 * Singleton getter
	 */
	public static PopUpsManager GetInstance()
	{
		// Created on first use; every caller then shares this one instance.
		if( singletonInstance == null )
		{
			singletonInstance = new PopUpsManager();
		}
		return singletonInstance;
	}
	public boolean initPopUpsView()
	{
		popUpsView = new PopUpsViewComponent(this);
		// Always true once the constructor returns, because a failed construction throws instead.
		return popUpsView != null;
	}
	public void onScreenSizeChanged()
	{
		PopUpsBridgeClass.nativeOnScreenSizeChanged();
	}
	public void setPopUpsViewPositionSettings(int x, int y, int width, int height)
	{
		if (popUpsView!=null)
			getPopUpsView().setPositionSettings(x,y,width,height);
	}
	
    public static boolean handleBackKey()
    {
    	// Returns false when no manager or no view exists yet.
    	return singletonInstance != null && singletonInstance.onBackPressed();
    }
    
    public void CallJavascript(String aCommand)
    {
		if (popUpsView!=null)
			popUpsView.CallJavascript(aCommand);
    }
    
    public void EvaluateJavascript(String aCommand,long aScriptID)
    {
		if (popUpsView!=null)
			popUpsView.EvaluateJavascript(aCommand,aScriptID);
    }
    
	public void SetBackgroundColor(int aAlpha, int aRed, int aGreen, int aBlue)
	{
		// Requires a view created by initPopUpsView.
		popUpsView.SetBackgroundColor(aAlpha,aRed,aGreen,aBlue);
	}
	
    private boolean onBackPressed()
    {
		return popUpsView != null && popUpsView.onBackPressed();
    }    
        
    /**
	 * This function return true of false depending on if the HTML5 PopUp is displayed.
	 * @return true of false depending on if the HTML5 PopUp is displayed
	 */
    public static boolean IsPopupShow()
    {
	   // Reads singletonInstance directly so that polling never creates the manager.
	   return singletonInstance!=null && singletonInstance.getPopUpsViewState()==ViewState.E_VS_VISIBLE.getValue();
    }
    
    /**
	 * This function show or hide the HTML5 PopUp depending on the passed in parameter.
	 * @param bShow parameter to tell the function if should show or hide the popup
	 * @return PopupsError signaling if the function was successful or not
	 */
    public PopUpsError ShowComponent(boolean bShow, String popUpUrl)
    {
    	PopUpsError error = PopUpsError.E_UNDEFINED;
    	// Before initPopUpsView has run, E_FAILED_TO_CREATE_WEBVIEW is both reported to the engine
    	// and returned.
    	if (getPopUpsView() == null)
		{
	  		error = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
	  		OnErrorMessage( error.getValue() );
		}
    	else
    		error = getPopUpsView().ShowComponent(bShow, popUpUrl);
 	 	
	    return error;
    }
    
    /**
	 * This function hide the HTML5 PopUp. 
	 */
    public void HideComponent()
    {
    	// Requires a view created by initPopUpsView.
    	getPopUpsView().HideComponent();
    }
           
   /**
	 * This function returns the current state of the WebView.
	 * @return The current state of the WebView
	 */
    public int getPopUpsViewState()
    {
    	return getPopUpsView() != null ? getPopUpsView().getPopUpsViewState() : ViewState.E_VS_UNDEFINED.getValue();
    }
	    
    /**
     * Destroys the PopUps view and releases the held references.
     */
    public void OnDestroy()
    {
    	// Does nothing unless both a view and an activity exist.
    	if(popUpsView!=null && activity!=null)
    	{
    		popUpsView.OnDestroy();
        	// Must run before activity is cleared, because ShowProgressDialogue posts through it;
        	// the message is unused when hiding.
        	ShowProgressDialogue("",false);    	
        	popUpsView = null; 
        	parentLayout = null;
        	activity = null;
    	}   
    }
    
    /**
     * Forward the pause event to the PopUps view to update it's status accordingly.
     */
    public void OnPause()
    {
    	// OnPause and OnResume require a view created by initPopUpsView.
    	popUpsView.OnPause();
    }
    
    /**
     * Forward the resume event to the PopUps view to update it's status accordingly.
     */
    public void OnResume()
    {
    	popUpsView.OnResume();
    }
    
	/**
	 * Open external url using external browser (default application set by the user on the device).
	 */
	public void OpenBrowser(final String aURL)
	{
		// Null or empty URLs are ignored; any exception from parsing or starting the activity is
		// swallowed.
		if (aURL != null && !aURL.isEmpty())
		{
			try
			{
			    Intent intent = new Intent(Intent.ACTION_VIEW,
			    Uri.parse(aURL));
			    activity.startActivity(intent);
			} catch (Exception e){}
		}
	}
	
	public void ShowProgressDialogue(final String szMessage, final boolean bShow)  
	{
		// Requires an activity set by SetParent; all dialog work happens on the UI thread.
		activity.runOnUiThread(new Runnable()
		{
	        @Override
	        public void run()
	        {
	    		if(bShow)
	    		{
	    			if(progressDialog!=null)
	    			{
	    				  // Dismisses any dialog already shown, so only one spinner is on screen.
	    				  progressDialog.dismiss();
	    			}
	    			progressDialog = new ProgressDialog(activity);
	    			// Not cancelable, so it stays until this is called again with bShow false.
	    			progressDialog.setCancelable(false);
	    			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    			progressDialog.setMessage(szMessage);
	    			progressDialog.show();
	    		}
	    		else
	    		{
			          if(progressDialog != null)
			          {
				            progressDialog.dismiss();
				            // Cleared so the next show builds a new dialog and a repeated hide
				            // does nothing.
				            progressDialog = null;
			          }
	    		}
	        }
		});
	}
	
	/**
	 * This function handles the PopUps activity controller input.
	 * @param aEvent controller event received
	 * @param aValue controller event value
	 */
	public void OnControllerEvent( int aEvent, double aValue )
	{
		// Requires a view created by initPopUpsView.
		popUpsView.OnControllerEvent(aEvent, aValue);
	}
		
    //===================================================================================
	//	Setters/Getters
	//===================================================================================
	/**
	 * @param w setter for the width of the PopUp View
	 * @param h setter for the height of the PopUp View
	 */
	public void SetComponentSize(int w, int h)
	{
		// Stored only; readers fetch them through the getters below.
		popUpsViewWidth = w;
		popUpsViewHeight = h;
	}	

	public int GetPopUpsViewWidth()
	{		
		return popUpsViewWidth;
	}	
	
	public int GetPopUpsViewHeight()
	{
		return popUpsViewHeight;
	}
			
	public PopUpsViewComponent getPopUpsView()
	{
		return popUpsView;
	}
    
	/**
	 * Report PopUps error to the game engine.
	 * @param errorid error code
	 */
	public void OnErrorMessage(int errorid)
	{
  		PopUpsBridgeClass.OnErrorMessage(errorid);
	}
	
	/**
	 * Report PopUps view state changes to the game engine.
	 * @param viewstate view state
	 */
	public void OnViewState(int viewstate)
	{
		PopUpsBridgeClass.OnViewState(viewstate);	  
	}
	
	/**
	 * Report PopUps download progress to the game engine.
	 * @param downloadstate download progress
	 */
	public void OnDownloadState(int downloadstate)
	{
		PopUpsBridgeClass.OnDownloadState(downloadstate);	
	}	
	
	/**
	 * Updates the  Activity and main RelativeLayout references.
	 * @param aActivity main activity
	 * @param aLayout main RelativeLayout
	 */
	public void SetParent( Activity aActivity, RelativeLayout aLayout )
	{
		// Both must be non-null; otherwise the earlier references are kept and E_UNDEFINED (-1) is
		// reported.
		if( aActivity != null && aLayout != null )
		{
        	activity = aActivity;
        	parentLayout = aLayout;
		}
		else
		{   
			OnErrorMessage(PopUpsError.E_UNDEFINED.getValue());
		}
	}
	
	public RelativeLayout GetParentLayout()
	{
		return parentLayout;
	}

	public Activity GetParentActivity()
	{
		return activity;
	}
	
}
