package com.talroza.wireless.utils;

import android.view.SurfaceHolder;

/**
 * Keeps the player drawing on the SurfaceView: the surface is handed to it whenever it is made or
 * changed, and taken back, with the video paused, when it goes.
 */
class PlayerSurfaceCallback implements SurfaceHolder.Callback {

	final VideoPlayerUtil util;

	PlayerSurfaceCallback(VideoPlayerUtil util) {
		this.util = util;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (util.mediaPlayer != null) {
			util.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (util.mediaPlayer != null) {
			util.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (util.mediaPlayer != null) {
			if (util.mediaPlayer.isPlaying()) {
				util.mediaPlayer.pause();
			}
			util.mediaPlayer.setDisplay(null);
		}
	}
}
