/*
 * Hides the video overlay layout and its text when message 0 arrives; any other message code is
 * ignored.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CacheVideoHandler extends Handler {

	final CacheVideoActivity activity;
	CacheVideoHandler(CacheVideoActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.overlayLayout.setVisibility(View.GONE);
			activity.overlayText.setVisibility(View.GONE);
			break;
		}
	}
}
