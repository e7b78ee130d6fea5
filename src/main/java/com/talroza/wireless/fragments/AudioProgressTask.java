package com.talroza.wireless.fragments;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 作业题音频的剩余时间：音频按钮上的文字随播放倒数，例如95000毫秒的音频播放了5秒显示"01:30"。
 */
class AudioProgressTask extends AudioProgressTracker {

	final TodoTitleFragment fragment;

	AudioProgressTask(TodoTitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	void onTick(long duration) {
		if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
			// Clamped at zero, so a position past the duration never shows as a negative time.
			long remaining = Math.max(0, duration - fragment.mediaPlayer.getCurrentPosition());
			fragment.audioStatusView.setText(StringUtils.simpleTime((int) remaining));
		}
	}
}
