/*
 * Wraps one Android WebView that shows HTML ad content for a native owner, identified by the
 * pointer passed to the constructor, and reports page, touch, button, window and crash events back
 * to it through static native methods. Most calls that touch the view post their work to the main
 * thread through Utils and first check webView for null, so they do nothing once Release or a
 * crash has dropped the view. The view is created hidden and full size in the parent view kept by
 * Utils. PresentFullScreen shows it and sets the full-screen flag, and CloseFullScreen restores
 * the orientation and clears that flag. Image buttons can be overlaid on the page, and they are
 * kept in a map by id so they can be moved or removed later.
 */
package com.solsatra.glads;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class AndroidWebView implements View.OnTouchListener
{
	private static String TAG="GLADS";

	/**
	 * Set only on the main thread when StartWebView's runnable runs, and nulled by Release and
	 * OnWebViewCrashed; the null checks in the other methods and callbacks rely on this.
	 */
	WebView webView = null;
	int orientation = 0;
	/**
	 * True from PresentFullScreen until CloseFullScreen, so the orientation is restored only once
	 * per presentation.
	 */
	boolean isPresentingFullScreen = false;
	boolean isReleased = false;
    
    /**
     * Read by GLWebChromeClient.onCreateWindow to choose between opening a modal web view and
     * reporting the new window's URL to native; only EnableModalWebView sets it.
     */
    boolean openWithModalWebview = false;
    /**
     * Passed as is to AndroidDevice.LaunchModalWebView when a page opens a new window in modal
     * mode.
     */
    String  modalWebviewParams = "{}";
    
    /**
     * Handed back as the first argument of each native callback that takes an owner pointer.
     */
    long parent;
    
    /**
     * Maps a button id to its overlay button; AddButton fills it, and RemoveButton and
     * SetButtonBounds look buttons up in it.
     */
    HashMap<Integer, ImageButton> buttons;

	public AndroidWebView(long nativePtr)
	{
        this.parent = nativePtr;
        buttons = new HashMap<>();
		// Creation is posted, so webView is still null until the main thread runs that runnable.
		StartWebView();
	}
    
    public void SetInitialScale(final int scale) 
    {
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {
                if (webView != null) webView.setInitialScale(scale);
            }
        });
    }
    
    public void SetUseWideViewPort(final boolean value) 
    {
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {
                if (webView != null) webView.getSettings().setUseWideViewPort(value);
            }
        });
    }

	/**
	 * Stores the orientation and applies it at once on the calling thread; PresentFullScreen calls
	 * this from the main thread.
	 */
	public void SetOrientation(int orientation)
	{
		this.orientation = orientation;
		Utils.SetOrientation(orientation);
	}

	public WebView GetWebView()
	{
		return webView;
	}

	/**
	 * Builds and configures the view on the main thread: JavaScript on, zoom off, transparent
	 * background and GONE until presented; then it adds the view full size to the parent view and
	 * registers the page-facing interface as "GLAdsV2".
	 */
	public void StartWebView()
	{
		// Captured so the runnable can hand the outer instance to the clients and the touch
		// listener.
		final AndroidWebView view = this;
		
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				webView = new WebView(Utils.GetContext());
				webView.setScrollContainer(false);
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
                webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                // Generic settings
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new GLWebViewClient(view));
				webView.setWebChromeClient(new GLWebChromeClient(view));
				webView.setVisibility(View.GONE);
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.getSettings().setAppCacheEnabled(false);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // Together with the next setting, this makes window.open and new-window links
                // reach GLWebChromeClient.onCreateWindow instead of loading in this view.
                webView.getSettings().setSupportMultipleWindows(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                
                // JELLYBEAN (4.1.0, API 16)
                // Scripts of local ad files reach other origins only where those allow it (CORS),
                // and read no other local file
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    webView.getSettings().setAllowFileAccessFromFileURLs(false);
                }
                
                // LOLLIPOP (5.0.0, API 21) 
                // Enable mixed content - HTTP images and media in HTTPS pages, but no HTTP scripts
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                
                // KITKAT (4.4.0, API 19)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    webView.getSettings().setLoadWithOverviewMode(true);
                }

                // Enable autoplay
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    // Lets ad video and audio start without a tap on API 17 and later.
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }

                // Set touch listener
				webView.setOnTouchListener(view); 

                // Add WebView to parent view
				webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				Utils.GetParentView().addView(webView);
                // Add JavaScript interface
				webView.addJavascriptInterface(new WebViewJavaScriptInterface(view), "GLAdsV2");
			}
		});
	}

	/**
	 * Resizes the view to fill the parent, raises it above its siblings, applies the orientation
	 * and shows the view; the flag it sets lets a later CloseFullScreen restore the orientation.
	 */
	public void PresentFullScreen(final int orientation)
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					isPresentingFullScreen = true;

                    // Move WebView to front
					webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    webView.bringToFront();
                    
                    // Set screen orientation and make WebView visible
					SetOrientation(orientation);
					webView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Clears the flag before restoring, so a second call, such as DismissFullScreen followed by
	 * Release, does not restore again. It leaves the view's visibility unchanged.
	 */
	synchronized void CloseFullScreen()
	{
		if (isPresentingFullScreen)
		{
			isPresentingFullScreen = false;
			Utils.RestoreOrientation();
		}
	}

	/**
	 * Swaps in plain clients so later page events no longer reach this object, detaches the view,
	 * and nulls webView at once so the other methods become no-ops. The view is blanked and
	 * destroyed 3000 ms later on the parent view's handler.
	 */
	public void Release()
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				CloseFullScreen();

				if (webView != null)
				{
					// Remove client
					webView.setWebViewClient(new WebViewClient());
					webView.setWebChromeClient(new WebChromeClient());
                    
                    // Remove from parent
                    Utils.GetParentView().removeView(webView);
                    
                    // Clear WebView, stop playing any media, then destroy it
                    final WebView releasedWebView = webView;
                    // The local copy is needed because the field is already null when this delayed
                    // runnable runs.
                    Utils.GetParentView().postDelayed(new Runnable() {
                        public void run()
                        {
                            releasedWebView.loadUrl("about:blank");
                            releasedWebView.destroy();
                        }
                    }, 3000);
                    
					webView = null;
				}
			}
		});
	}

	/**
	 * Positions the view through GetLayoutParams, which matches the layout type of the parent
	 * view.
	 */
	public void SetBounds(final int x, final int y, final int width, final int height)
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.setLayoutParams(GetLayoutParams(x, y, width, height));
				}
			}
		});
	}

	public void BringToFront()
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.bringToFront();
				}
			}
		});
	}

	public void SetVisible(final boolean visible)
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void LoadHTMLFile(final String htmlFile)
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.loadUrl("file://" + htmlFile);
				}
			}
		});
	}

	/**
	 * The base URL resolves relative links and assets in the HTML string.
	 */
	public void LoadHTMLString(final String htmlString, final String baseURL)
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.loadDataWithBaseURL(baseURL, htmlString, "text/html", "UTF-8", null);
				}
			}
		});
	}

	public void LoadURL(final String url)
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.loadUrl(url);
				}
			}
		});
	}

	/**
	 * Posts asynchronously and runs the script as a javascript: URL; no result comes back.
	 */
	public void RunJavaScript(final String script)
	{
		Utils.RunOnMainThreadAsync(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.loadUrl("javascript:" + script);
				}
			}
		});
	}

	/**
	 * Wraps the script in eval and passes its value and scriptID to GLAdsV2.OnJavaScriptEvaluated
	 * in the page, so native can match each result to its request. For example, "1+2" with id 7
	 * becomes javascript:GLAdsV2.OnJavaScriptEvaluated(eval("1+2"), 7);.
	 */
	public void EvaluateJavaScript(final String script, final int scriptID)
	{
		Utils.RunOnMainThreadAsync(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
					webView.loadUrl(String.format("javascript:GLAdsV2.OnJavaScriptEvaluated(eval(\"%s\"), %d);", script, scriptID));
				}
			}
		});
	}

	public void DismissFullScreen()
	{
		Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				CloseFullScreen();
			}
		});
	}

	/**
	 * Returns params for the parent's layout type. RelativeLayout is pinned top-left with x and y
	 * as margins, FrameLayout uses x and y as margins, and AbsoluteLayout gets the position
	 * directly. Any other parent type gets null. For example, x=10, y=20 gives a left margin of 10
	 * and a top margin of 20.
	 */
	public ViewGroup.LayoutParams GetLayoutParams(int x, int y, int width, int height)
	{
		ViewGroup.LayoutParams params = null;
		ViewGroup parentView = Utils.GetParentView();

		if (parentView instanceof RelativeLayout)
		{
			params = new RelativeLayout.LayoutParams(width, height);
			((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
			((RelativeLayout.LayoutParams)params).setMargins(x, y, 0, 0);
		}
		else if (parentView instanceof FrameLayout)
		{
			params = new FrameLayout.LayoutParams(width, height);
			((FrameLayout.LayoutParams)params).setMargins(x, y, 0, 0);
		}
		else if (parentView instanceof AbsoluteLayout)
		{
			params = new AbsoluteLayout.LayoutParams(width, height, x, y);
		}

		return params;
	}
    
    /**
     * Decodes the PNG bytes and creates a transparent image button whose view id is the given id;
     * a click reports that id to native. The button is placed at absolute coordinates inside the
     * WebView. If webView is null when the runnable runs, the call is dropped.
     */
    void AddButton(final byte[] pngImage, final int x, final int y, final int width, final int height, final int id) 
    {
        Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
                    ImageButton button = new ImageButton(Utils.GetContext());
                    button.setId(id);
                    
                    View.OnClickListener buttonClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          // Notify native
                          NativeButtonClicked(parent, v.getId());
                        }
                    };
                    
                    button.setOnClickListener(buttonClickListener);
                    button.setBackgroundColor(Color.TRANSPARENT);
                    button.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    button.setPadding(0, 0, 0, 0);
                    button.setImageBitmap(BitmapFactory.decodeByteArray(pngImage, 0, pngImage.length));
                    buttons.put(id, button);
                    webView.addView(button, new AbsoluteLayout.LayoutParams(width, height, x, y));
                }
            }
        });
    }
    
    /**
     * Ids not found in the map are ignored.
     */
    void RemoveButton(final int id) 
    {
        Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
				if (webView != null)
				{
                    ImageButton button = buttons.get(id);
                    if (button != null)
                    {
                        webView.removeView(button);
                    }
                }
            }
        });
    }
    
    /**
     * Works from the map alone, without checking webView.
     */
    void SetButtonBounds(final int id, final int x, final int y, final int width, final int height) 
    {
        Utils.RunOnMainThread(new Runnable() {
			public void run()
			{
                ImageButton button = buttons.get(id);
				if (button != null)
				{
                    button.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
                }
            }
        });
    }
    
    void SetUserAgent(final String userAgent) 
    {
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {
                if (webView != null)
                {
                    webView.getSettings().setUserAgentString(userAgent);
                }
            }
        });
    }
    
    /**
     * A plain field write from the calling thread; the chrome client reads it later on the main
     * thread.
     */
    void EnableModalWebView() 
    {
        openWithModalWebview = true;
    }

    /**
     * Clears the cache including disk files, then the history, then every cookie. Cookies belong
     * to the whole process, not only this view. API 22 and later removes cookies and flushes them
     * to storage; older versions wrap the removal in a CookieSyncManager sync.
     */
    void ClearCacheAndCookies() 
    {
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {
                if (webView != null)
                {
                    webView.clearCache(true);
                    webView.clearHistory();
                    
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                    }
                    else
                    {
                        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(webView.getContext());
                        cookieSyncMngr.startSync();
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        cookieManager.removeSessionCookie();
                        cookieSyncMngr.stopSync();
                        cookieSyncMngr.sync();
                    }
                }
            }
        });
    }
    
	// Notifications from WebViewClient and JavaScript interface
    
	public void OnFinishLoad()
	{
		// Each callback below checks webView, so events that arrive after Release or a crash are
		// dropped instead of reaching native.
		if (webView != null)
		{
			NativeOnFinishLoad(parent);
		}
	}

	public void OnFailedLoad(String description)
	{
		if (webView != null)
		{
			NativeOnFailedLoad(parent, description);
		}
	}

	@JavascriptInterface
	public void OnJavaScriptEvaluated(String result, int scriptID)
	{
		if (webView != null)
		{
			NativeOnJavaScriptEvaluated(parent, result, scriptID);
		}
	}

	/**
	 * Returns false once the view is gone; otherwise native decides.
	 */
	public boolean ShouldOpenURL(String url)
	{
		return webView != null && NativeShouldOpenURL(parent, url);
	}
    
    @Override
	public boolean onTouch(View v, MotionEvent event)
	{
        // Returning false below lets the WebView still handle the touch as usual.
        if (webView != null) 
        {
            NativeOnTouch(parent);
        }
        
        // Listen only, do not consume
		return false;
	}
    
    /**
     * The native clock value is used by GLWebChromeClient to timestamp new windows.
     */
    public long GetTime() 
    {
        return NativeGetTime();
    }
    
    public void OnCreateWindow(long time, String url)
	{
		if (webView != null)
		{
			NativeOnCreateWindow(parent, time, url);
		}
	}
    
    /**
     * Detaches the crashed view without destroying it and nulls the field before notifying native,
     * so later calls and callbacks do nothing. It runs on the calling thread.
     */
    public void OnWebViewCrashed() 
    {
        if (webView != null)
        {
            Utils.GetParentView().removeView(webView);
            webView = null;
            NativeOnWebViewCrashed(parent);
        }
    }
    
	// Native methods
    
	public static native void NativeOnFinishLoad(long parentNativePtr);
    
	public static native void NativeOnFailedLoad(long parentNativePtr, String description);
    
	public static native void NativeOnJavaScriptEvaluated(long parentNativePtr, String result, int scriptID);
    
	public static native boolean NativeShouldOpenURL(long parentNativePtr, String url);
    
	public static native void NativeOnTouch(long parentNativePtr);
	/**
	 * tag is the view id given to the button in AddButton.
	 */
	public static native void NativeButtonClicked(long parentNativePtr, int tag); 
    public static native long NativeGetTime();
    public static native void NativeOnCreateWindow(long parentNativePtr, long time, String url);
    public static native void NativeOnWebViewCrashed(long parentNativePtr);
}
