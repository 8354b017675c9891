/*
 * Handles browser-level events for one AndroidWebView. When a page opens a new window, it either
 * opens a modal web view or briefly loads the window in a throwaway child view just long enough to
 * learn its URL and report it to native with a timestamp. It also asks the user before granting
 * camera or microphone requests, and it passes file-chooser requests to WebViewFileChooser.
 */
package com.solsatra.glads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GLWebChromeClient extends WebChromeClient
{
	AndroidWebView parentWebView;

	GLWebChromeClient(AndroidWebView parent) {
		parentWebView = parent;    
    }
    
    /**
     * Returns true so the WebView treats the window as handled; the parent's modal flag picks the
     * path.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        if (parentWebView.openWithModalWebview)
        {
            openModalWebView(resultMsg);
        }
        else
        {
            callNative(view, resultMsg);
        }
        
        return true;
    }
    
    /**
     * The child view exists only to capture the URL. Its first onPageStarted reports the time
     * cached here and the URL, then destroys the child, so the timestamp is the moment the window
     * was requested, not when loading began.
     */
    private void callNative(WebView view, Message resultMsg) 
    {
        // Cache current time for later use
        final long time = parentWebView.GetTime();
        
        WebView childWebView = new WebView(view.getContext());
        childWebView.getSettings().setJavaScriptEnabled(true);
        childWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) 
            {
                // Call on onCreateWindow native with current time and url
                parentWebView.OnCreateWindow(time, url);
                // Destroy webview after obtaining the url
                view.destroy();
            }
        });

        // Execute the onCreateWindow transport msg (which will call onPageStarted)
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        // Hands the child to the requesting WebView, which then starts loading the target in it.
        resultMsg.sendToTarget();
    }
    
    /**
     * Any exception is swallowed. OnCreateWindow is reached only when the launch succeeds, and
     * then with the literal URL "ignored".
     */
    private void openModalWebView(Message resultMsg) 
    {
        try
        {
            AndroidDevice.LaunchModalWebView(parentWebView.modalWebviewParams, resultMsg);
            // Call onCreateWindow with dummy parameters
            parentWebView.OnCreateWindow(parentWebView.GetTime(), "ignored");
        }
        catch (Exception e) 
        {
        }
    }
    
	public void onCloseWindow(WebView window)
	{
	}

    /**
     * The dialog cannot be cancelled, so the user must press OK, which grants every requested
     * resource, or Cancel, which denies the request.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request)
    {
        // Grant requested media sources only when the user allows the page's origin
        new AlertDialog.Builder(Utils.GetActivity())
            .setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources()))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    request.grant(request.getResources());
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    request.deny();
                }
            })
            .setCancelable(false)
            .show();
    }
    
    /**
     * The return value tells the WebView whether the callback will later be invoked.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        return WebViewFileChooser.ShowFileChooser(filePathCallback, fileChooserParams);
    }
}
