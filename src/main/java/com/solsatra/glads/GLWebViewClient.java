package com.solsatra.glads;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes the ad WebView's page events on to its AndroidWebView, which tells the native side.
 */
class GLWebViewClient extends WebViewClient
{
    private final AndroidWebView parentWebView;

    GLWebViewClient(AndroidWebView parentWebView)
    {
        this.parentWebView = parentWebView;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        parentWebView.OnFinishLoad();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        parentWebView.OnFailedLoad(description);
    }

    // The native side decides whether the WebView opens the URL itself.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return !parentWebView.ShouldOpenURL(url);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
        parentWebView.OnWebViewCrashed();
        return true;
    }
}
