/*
 * Keeps SignContract's page navigation inside its own WebView and shows the contract's progress
 * bar while a page loads. Each requested URL is loaded into the same view and reported as handled.
 * The bar appears when a page starts and is hidden when it finishes.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 签约页面网页客户端
 */
class SignWebViewClient extends WebViewClient {
	final SignContract contract;

	SignWebViewClient(SignContract contract) {
		this.contract = contract;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.contract.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.contract.progressBar.setVisibility(View.GONE);
	}
}
