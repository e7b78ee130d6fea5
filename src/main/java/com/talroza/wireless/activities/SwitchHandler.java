package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

/**
 * 背景轮播的句柄：消息 1 交替淡入下一张背景，5 秒后再切换一次，直到 onPause 移除消息
 */
class SwitchHandler extends Handler {
	final UnLoginActivity activity;

	SwitchHandler(UnLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		// imageIndex only grows; crossFadeImages and its listeners wrap it with modulo.
		activity.crossFadeImages(activity.imageIndex);
		activity.imageIndex++;
		// 2 s of fading, then 3 s still before the next switch.
		sendEmptyMessageDelayed(1, 5000);
	}
}
