package com.solsatra.glads;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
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
        resultMsg.sendToTarget();
    }
    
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

    @Override
    public void onPermissionRequest(PermissionRequest request) 
    {
        // Grant requested media sources (no dialog shown)
        request.grant(request.getResources());
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        return WebViewFileChooser.ShowFileChooser(filePathCallback, fileChooserParams);
    }
}
