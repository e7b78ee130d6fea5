/*
 * Timer task that destroys the activity's WebView when the timer fires, running on the timer's own
 * thread.
 */
package com.talroza.wireless.activities;

import java.util.TimerTask;

class WebViewDestroyTask extends TimerTask {

	final WebViewActivity activity;
	WebViewDestroyTask(WebViewActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		this.activity.webView.destroy();
	}

}
