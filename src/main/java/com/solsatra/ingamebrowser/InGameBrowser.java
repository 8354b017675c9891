package com.solsatra.ingamebrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.GLUtils.SUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-game browser in modal mode: a full-screen browser over the game. It opens the window a
 * page asked for when it is given that request, else the "url" of its parameters, and tells its
 * listener the last page it showed when it is closed.
 */
public class InGameBrowser {

	public interface InGameBrowserModalListener {
		public void ModalResponse(String exitURL, String response);
	}

	public static void ShowInModalMode(final String jsonParams, final InGameBrowserModalListener listener, final Message customNavigator) {
		final Activity activity = SUtils.getActivity();
		// The engine calls from its own thread; the WebView and the dialog belong to the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final WebView webView = new WebView(activity);
				final String[] exitURL = { "" };
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						exitURL[0] = url;
					}
				});

				Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(webView);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						webView.destroy();
						listener.ModalResponse(exitURL[0], "");
					}
				});
				dialog.show();

				if (customNavigator != null) {
					((WebView.WebViewTransport) customNavigator.obj).setWebView(webView);
					customNavigator.sendToTarget();
				} else {
					try {
						String url = new JSONObject(jsonParams).optString("url");
						if (!url.isEmpty())
							webView.loadUrl(url);
					} catch (JSONException e) {
					}
				}
			}
		});
	}
}
