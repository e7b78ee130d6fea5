package com.talroza.wireless.fragments;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 真题音频播放进度。 Message 0 updates the bar and the time, keeps playback inside the A-B range
 * once both points are set, and posts the next message 300 ms later.
 */
class PlaybackHandler extends Handler {

	final RealExamFragmentNew fragment;

	PlaybackHandler(RealExamFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0 || fragment.player == null) {
			return;
		}
		if (fragment.player.isPlaying() && fragment.rangeSet
				&& (fragment.player.getCurrentPosition() >= fragment.rangeHigh || fragment.player.getCurrentPosition() < fragment.rangeLow)) {
			fragment.player.seekTo(fragment.rangeLow);
		}
		fragment.progressBar.setProgress(fragment.player.getCurrentPosition());
		fragment.timeText.setText(StringUtils.simpleTime(fragment.player.getCurrentPosition()));
		sendEmptyMessageDelayed(0, 300);
	}
}
