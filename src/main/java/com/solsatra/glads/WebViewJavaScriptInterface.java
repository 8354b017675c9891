/*
 * Exposes one JavaScript-callable method that forwards an evaluated script result, tagged with its
 * id, to the owning AndroidWebView.
 */
package com.solsatra.glads;

import android.webkit.JavascriptInterface;

/**
* Doesn't contain any native method
* */
public class WebViewJavaScriptInterface
{
    AndroidWebView view;

    public WebViewJavaScriptInterface(AndroidWebView view)
    {
        this.view = view;
    }


    @JavascriptInterface
    public void OnJavaScriptEvaluated(String data, int id)
    {
        view.OnJavaScriptEvaluated(data, id);
    }
}
