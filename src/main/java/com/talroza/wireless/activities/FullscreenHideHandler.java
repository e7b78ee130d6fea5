package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 hides the volume / brightness overlay once the gesture has ended.
 */
class FullscreenHideHandler extends Handler {
	final FullscreenPlayActivity activity;

	FullscreenHideHandler(FullscreenPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.overlayView.setVisibility(View.GONE);
		}
	}
}
