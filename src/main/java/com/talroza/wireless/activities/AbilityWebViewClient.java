/*
 * Drives the loading state of the AbilityToGrow screen from page events. The shared progressBar
 * shows when a page starts and hides when it finishes, and at that point contentView is also
 * revealed.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 能力成长页面网页客户端: links stay in this WebView, and the bar shows while a page loads.
 */
class AbilityWebViewClient extends WebViewClient {
	final AbilityToGrow activity;

	AbilityWebViewClient(AbilityToGrow activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps navigation inside the app
		// rather than handing it to an outside browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
	}
}
