/*
 * On each tick, while the player is playing, moves the seek bar and the elapsed-time text to the
 * player's current position. A paused or released player leaves both unchanged.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 听力播放页的进度：进度条和已播放时间跟随播放器。
 */
class TimeProgressController extends PlaybackController {

	final AudioPlayFragment fragment;

	TimeProgressController(AudioPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	void onTick(long duration) {
		if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
			int position = fragment.mediaPlayer.getCurrentPosition();
			fragment.seekBar.setProgress(position);
			fragment.timeView.setText(StringUtils.simpleTime(position));
		}
	}
}
