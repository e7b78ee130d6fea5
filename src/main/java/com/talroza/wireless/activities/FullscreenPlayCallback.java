package com.talroza.wireless.activities;

import com.talroza.wireless.views.videoplayer.SuperVideoPlayer;

/**
 * 全屏播放器的回调: closing the player, leaving full screen and the end of the video all leave the
 * screen the way back does, which reports the position reached.
 */
class FullscreenPlayCallback implements SuperVideoPlayer.VideoPlayCallbackImpl {
	final FullscreenPlayActivity activity;

	FullscreenPlayCallback(FullscreenPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseVideo() {
		activity.onBackPressed();
	}

	@Override
	public void onSwitchPageType() {
		activity.onBackPressed();
	}

	@Override
	public void onPlayFinish() {
		activity.onBackPressed();
	}
}
