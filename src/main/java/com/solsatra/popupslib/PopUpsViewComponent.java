/*
 * Shows a web page in a WebView placed inside a full-screen RelativeLayout that is added to the
 * manager's parent layout, offset by padding and sized from stored position settings.
 * ShowComponent tears down and rebuilds the layout and WebView, loads the URL when showing, then
 * sets visibility on the UI thread from the load state. The inner WebViewClient forwards page
 * start, finish, error, navigation and renderer-crash callbacks to handlers that update shared
 * flags read by getPopUpsViewState and report to PopUpsBridgeClass. setPositionSettings must run
 * before ShowComponent, since building the layout reads positionSettings.
 */
package com.solsatra.popupslib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.Locale;

import com.solsatra.android.library.GLUtils.TopLayer;

/**
 * Creates a view capable of managing a view state & size  
 */
public class PopUpsViewComponent {

	/**
	 * The x and y values become the outer layout's left and top padding; width and height size the
	 * WebView.
	 */
	private class PositionSettings
	{
		public int x;
		public int y;
		public int width;
		public int height;
		public PositionSettings(int x,int y,int width,int height)
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}
	/**
	 * Null whenever no view exists, so most methods check it before use.
	 */
	private WebView webView; 
	/**
	 * The visibility requested by the last ShowComponent call; a finished page reads it to decide
	 * whether to reveal itself.
	 */
	private boolean controlVisible;
	/**
	 * Whether the WebView was actually made visible, as opposed to merely requested.
	 */
	private boolean controlVisibilityVisible;
	private boolean controlLoading;
	/**
	 * Set true only when a page finishes without error and false on error; ShowComponent shows the
	 * view only while it is true.
	 */
	private boolean controlLoaded;
	private boolean controlResponseReceived;
	private boolean controlReady;
	private PositionSettings positionSettings;
	private PopUpsManager popupManager;
	private PopUpsWebClient client;
	private RelativeLayout popupLayout;
	/**
	 * Kept so setPositionSettings can resize the existing WebView.
	 */
	RelativeLayout.LayoutParams layoutParams;
	private final boolean usesIGB = true;
	String m_surveyData = "";
	public PopUpsViewComponent(PopUpsManager parentManager) {
		this.controlVisible = false;
		this.controlVisibilityVisible = false;
		this.controlLoading = false;
		this.controlLoaded = false;
		this.controlResponseReceived = false;
		this.controlReady = false;
		popupManager = parentManager;
	}
	// Position settings
	public void setPositionSettings(int x,int y, int width, int height)
	{
		// The new settings are stored at once; the rebuild below runs only if a layout already
		// exists, otherwise the next CreateView picks them up.
		positionSettings = new PositionSettings(x, y,width, height);
		popupManager.GetParentActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// The WebView is detached, and a fresh padded layout is attached to the parent
				// before the WebView is re-added with the new size.
				if(popupLayout!=null){
					popupManager.GetParentLayout().removeView(popupLayout);
					popupLayout.removeView(webView);
					popupLayout = new RelativeLayout(popupManager.GetParentActivity());
					popupLayout.setPadding(positionSettings.x,positionSettings.y, 0,0);
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					popupManager.GetParentLayout().addView(popupLayout, rlp);
					layoutParams.width = positionSettings.width;
					layoutParams.height=positionSettings.height;
					popupLayout.addView(webView, layoutParams);
					webView.bringToFront();
				}
			}});
	}
	public void CallJavascript(final String query)
	{
		// The "javascript:" prefix makes loadUrl run the script in the current page instead of
		// navigating, so "f()" becomes "javascript:f()"; the load is posted to the UI thread.
		final  String customQuery = "javascript:"+query;
		popupManager.GetParentActivity().runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				if(webView!=null)
					webView.loadUrl((String) customQuery);
			}
		});
		
	}
	/**
	 * The result string is handed to the bridge with scriptID so the caller can match it. The
	 * field is copied to a local so the posted task uses that instance even if the field is later
	 * cleared.
	 */
	public void EvaluateJavascript(final String query,final long scriptID)
	{
		if(webView!=null){
			final String customQuery = "javascript:"+query;
			final WebView view = webView;
			view.post(new Runnable() {
			  @Override
			  public void run() {
				  view.evaluateJavascript(customQuery,new ValueCallback<String>() {
					    @Override
					    public void onReceiveValue(String output) {
					    	PopUpsBridgeClass.OnJavaScriptEvaluation(output, scriptID);
					    		
					    }
				  });
			  }
			});
		}
	}
	
	/**
	 * Only notifies the bridge; no layout is changed here.
	 */
	public void onScreenSizeChanged()
	{
		PopUpsBridgeClass.nativeOnScreenSizeChanged();
	}
	// Controller Events
	public void SetBackgroundColor(int alpha,int r, int g,int b)
	{
		if(webView!=null)
			webView.setBackgroundColor(Color.argb(alpha,r,g,b));
	}
	
	public void OnControllerEvent(int event,double amount)
	{
		// The %f format writes six decimals with a point in every locale. Event 3 with amount 0.5
		// becomes onControllerEvent(3, 0.500000).
		CallJavascript(String.format(Locale.US, "onControllerEvent(%d, %f)", event,amount));
	}
	/**
	 * The loading and visibility flags and positionSettings are left unchanged, so they carry over
	 * to the next view.
	 */
	private void DestroyView() {
		if(webView!=null)
		{
			webView.setVisibility(WebView.GONE);
			popupManager.GetParentLayout().removeView(popupLayout);
			popupLayout=null;
			webView.destroy();
			webView=null;
		}
		if(client!=null)
			client=null;
	}
	
	/**
	 * Anchoring to the top-left lets the outer layout's padding set the offset: settings (100, 50,
	 * 300, 200) give a 300x200 view whose corner is 100 pixels from the left and 50 from the top.
	 */
	private RelativeLayout.LayoutParams BuildLayoutParams(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(positionSettings.width, positionSettings.height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return lp;
	}
	/**
	 * The layout must exist before the WebView is added, and client must be created first because
	 * SetupWebView installs that field.
	 */
	private void CreateView()
	{
		buildPopupLayout();
		client = new PopUpsWebClient();
		webView = new WebView(popupManager.GetParentActivity());
		SetupWebView(webView);
		layoutParams = BuildLayoutParams();
		popupLayout.addView(webView, layoutParams);    		
		TopLayer.Present(popupLayout);
		webView.bringToFront();
	}
	private void buildPopupLayout()
	{
		popupLayout = new RelativeLayout(popupManager.GetParentActivity());
		popupLayout.setPaddingRelative(positionSettings.x,positionSettings.y, 0,0);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		popupManager.GetParentLayout().addView(popupLayout, rlp);
	}
	
	/**
	 * Returns E_SUCCESSFUL only when showing and the URL load was started; hiding returns
	 * E_UNDEFINED.
	 */
	public PopUpsManager.PopUpsError ShowComponent(boolean show,String surveyUrl)
	{
		controlVisible = show;
		PopUpsManager.PopUpsError ret = PopUpsManager.PopUpsError.E_UNDEFINED;
		// When hiding with no WebView, only controlVisible changes.
		if(show || webView != null)
		{
			if(show)
			{
				DestroyView();
				CreateView();

				if(webView!=null)
				{
					if(popupManager!=null)
					{
						webView.loadUrl(surveyUrl);
						ret = PopUpsManager.PopUpsError.E_SUCCESSFUL;
					}
				}else
					ret = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			}
			if(!show)
			{
				// Hiding replaces the view with an empty, unloaded one rather than just hiding it.
				DestroyView();
				CreateView();
				
			}
			
			// controlLoaded is not reset when the view is rebuilt, so after an earlier successful
			// load a newly shown view becomes visible at once; otherwise it stays hidden until the
			// page finishes.
			popupManager.GetParentActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if(controlLoaded)
					{
						webView.setVisibility(show ? View.VISIBLE : View.GONE);
						controlVisibilityVisible = show;
					}else{
						webView.setVisibility(View.GONE);
						controlVisibilityVisible = false;
					}
				}});
		}
		return ret;
	}
	/**
	 * The view starts hidden and transparent; HandleOnPageFinished reveals it.
	 */
	private void SetupWebView(WebView v)
	{
		v.getSettings().setJavaScriptEnabled(true);
		v.getSettings().setAppCacheEnabled(false);
		v.getSettings().setSupportZoom(false);
		v.getSettings().setDefaultTextEncodingName("utf-8");
		v.getSettings().setLightTouchEnabled(true);
		v.getSettings().setLoadsImagesAutomatically(true);
		v.setWebViewClient(client);
		// Returning true marks console messages as handled.
		v.setWebChromeClient(new WebChromeClient() { @Override public boolean onConsoleMessage(ConsoleMessage cm) {
												return true;}});
		v.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		v.setHorizontalScrollBarEnabled(false);
		v.setVerticalScrollBarEnabled(false);
		v.setBackgroundColor(Color.TRANSPARENT);
		v.setVisibility(View.GONE);
		// Use a software layer on API 11 to 20
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Order matters: a view with a show request counts as visible even before loading finishes.
	 * UNDEFINED is returned only when loaded, not loading, and neither of the first two cases
	 * applies.
	 */
	public int getPopUpsViewState()
	{
		if (webView != null && controlVisible)
			return PopUpsManager.ViewState.E_VS_VISIBLE.getValue();
		if (webView != null && !controlVisibilityVisible && controlLoaded)
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
		if (controlLoading)
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
        if (!controlLoaded)
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
		return PopUpsManager.ViewState.E_VS_UNDEFINED.getValue();
	}
	/**
	 * Unlike DestroyView, the WebView is also detached from its layout before being destroyed.
	 */
	public void OnDestroy()
	{
		if(webView!=null)
		{
			webView.setVisibility(WebView.GONE);
			popupManager.GetParentLayout().removeView(popupLayout);
			popupLayout.removeView(webView);
			webView.destroy();
			webView=null;
			popupLayout=null;
		}
		if(client!=null)
			client=null;
	}
	public void OnPause()
	{
		
	}
	public void OnResume()
	{
	
	}
	/**
	 * Asks the page to run its exit handler when shown; always returns false.
	 */
	public Boolean onBackPressed()
	{
		if(webView!=null && controlVisible)
		{
			CallJavascript("redir('exit:');");
		}
		
		return false;
	}
	/**
	 * The bridge is told INVISIBLE even when no view existed.
	 */
	public void HideComponent()
	{
		ShowComponent(false,"");
		try{
			if(popupLayout!=null)
				popupLayout.setClickable(false);
		}catch(Exception e){}
		PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
	}
	/**
	 * Every navigation the page requests hides the popup and passes the URL to the bridge;
	 * returning true stops the WebView from loading it.
	 */
	private boolean HandleUrlLoading(PopUpsWebClient client, WebView view, String url)
	{
		HideComponent();
		PopUpsBridgeClass.OnAssetTracking(url);
		return true;
	}
	private void HandleErrorReceived(PopUpsWebClient client,WebView view, int errorCode, String description, String failingUrl)
	{
		// Marks this client so HandleOnPageFinished skips revealing the errored page.
		client.ErrorReceived = true;
		controlLoaded = false;
		controlReady = false;
		controlResponseReceived = true;
		PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getValue());
		if(controlVisibilityVisible)
			HideComponent();
	}
	/**
	 * The view is shown only when no error was received during this load and showing is still
	 * requested.
	 */
	private void HandleOnPageFinished(PopUpsWebClient client,WebView view, String url)
	{
		if(!client.ErrorReceived)
		{
			PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_VISIBLE.getValue());
			boolean bDisplayView = controlVisible;
			controlVisibilityVisible = bDisplayView;
			controlLoaded = true;
			view.setVisibility((bDisplayView) ? View.VISIBLE : View.GONE);
			controlReady = true;
			
			controlResponseReceived = true;
		}
	}
	private void HandlePageStarted(PopUpsWebClient client,WebView view, String url, Bitmap favicon)
	{
		// Clears the previous load's error so a later successful finish is honoured.
		client.ErrorReceived = false;
		client.IgnoreSetVisible = false;
		controlLoading = true;
	}
	/* Forwards the WebView callbacks to the handler methods above
	 * */
	private class PopUpsWebClient extends WebViewClient
	{
		/**
		 * Per-client error marker, reset at page start, set on error and read at page finish.
		 */
		public boolean ErrorReceived;
		public boolean IgnoreSetVisible;
		public PopUpsWebClient()
		{
			ErrorReceived = false;
			IgnoreSetVisible = false;
		}
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url)
		{
			return HandleUrlLoading(this, view,url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
		{
			HandleErrorReceived(this,view, errorCode, description, failingUrl);
		}
		 /**
		   * @param view The WebView whose render process crashed.
		   * @param detail the reason why it crashed.
		   * @return always true
		   */
		@Override

		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			 super.onRenderProcessGone(view, detail);
		// A renderer crash is treated as navigation to "Crash:", which hides the popup, destroying
		// the WebView, and reports it; returning true tells the system the app handled the crash.
		HandleUrlLoading(this, view,"Crash:");

			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Keeps the default behaviour, which cancels the load.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			HandleOnPageFinished(this,view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			HandlePageStarted(this,view, url, favicon);
		}
		
	}
}
