/*
 * Drives WebViewActivity's page loading. It routes links, toggles the progress bar and loading
 * view as pages start and finish, and cancels loads with certificate errors. Each loaded resource
 * posts a ProgressUpdateTask to copy the WebView's progress onto the bar.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient{
	
	final WebViewActivity activity;
	PageWebViewClient(WebViewActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs starting with "genseet" go to the system as ACTION_VIEW intents; if no app handles
		// one, the exception is printed and nothing loads.
		if(url.startsWith("genseet")){//将所有本地化的跳转请求转到系统中处理
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			activity.webView.loadUrl(url);
		}
		// Returning true stops the WebView's default handling, since both branches have already
		// dealt with the URL.
		return true;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// onPageStarted does not reset pageLoaded, so it stays true after the first finish.
		activity.pageLoaded=true;
		activity.progressBar.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError err) {
		// Refuse pages whose certificate fails validation
		if(handler!=null)handler.cancel();
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);
	}
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// The bar update is posted with runOnUiThread so the view is changed on the UI thread.
		activity.runOnUiThread(new ProgressUpdateTask(this));
	}
}
