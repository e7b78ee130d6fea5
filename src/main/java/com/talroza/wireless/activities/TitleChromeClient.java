/*
 * Chrome client that lets the base class handle a new page title first. It then shows the title in
 * the activity's title view, gives that view focus and keeps the title in activity.title.
 */
package com.talroza.wireless.activities;

import android.webkit.WebView;

import com.talroza.wireless.hybrid.MyWebChromeClient;
import com.talroza.wireless.hybrid.MyWebview;

class TitleChromeClient extends MyWebChromeClient {

	final WebViewActivity activity;
	
	TitleChromeClient(WebViewActivity activity,MyWebview webView) {
		super(webView);
		this.activity = activity;
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleText.setText(title);
		activity.titleText.requestFocus();
		activity.title=title;
	}

}
