package com.talroza.wireless.hybrid;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes a page's prompt("hybrid://...") to the web view's JsBridge instead of showing a dialog.
 */
public class MyWebChromeClient extends WebChromeClient {
	private static final String SCHEME = "hybrid://";

	private final MyWebview webView;

	public MyWebChromeClient(MyWebview webView) {
		this.webView = webView;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (message != null && message.startsWith(SCHEME)) {
			webView.getJsBridge().callMethod(message);
			// Confirming ends the page's prompt call with an empty string, and returning true
			// keeps the default dialog from showing.
			result.confirm("");
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
