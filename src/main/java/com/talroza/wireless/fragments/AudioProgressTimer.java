/*
 * Tick handler for SubjectFragmentWithAudio. On each tick while mediaPlayer is playing, it copies
 * the player's position in milliseconds to seekBar and progressLabel.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 听力题的播放进度：进度条和已播放时间跟随播放器。
 */
class AudioProgressTimer extends PlaybackTimer {

	final SubjectFragmentWithAudio fragment;

	AudioProgressTimer(SubjectFragmentWithAudio fragment) {
		this.fragment = fragment;
	}

	@Override
	void onTick(long duration) {
		if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
			int position = fragment.mediaPlayer.getCurrentPosition();
			// Progress is set in milliseconds, so the seek bar's maximum must be set in the same
			// unit.
			fragment.seekBar.setProgress(position);
			fragment.progressLabel.setText(StringUtils.simpleTime(position));
		}
	}
}
