/*
 * Copies the activity WebView's current load progress onto its progress bar; PageWebViewClient
 * posts it to the UI thread.
 */
package com.talroza.wireless.activities;

class ProgressUpdateTask implements Runnable {

	final PageWebViewClient client;
	ProgressUpdateTask(PageWebViewClient client){
		this.client=client;
	}
	
	@Override
	public void run() {
		client.activity.progressBar.setProgress(client.activity.webView.getProgress());
	}

}
