/*
 * Handles AudioPlayFragment's seek bar so that dragging and seeking are separate. Drag updates
 * only show the time, and the player moves once, when the finger lifts.
 */
package com.talroza.wireless.fragments;

import android.view.View;
import android.widget.SeekBar;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 听力播放页的进度条：拖动时只更新时间，松手时播放器跳到该位置。 The bar's max is the duration, so
 * progress is a position in milliseconds.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final AudioPlayFragment fragment;

	SeekBarListener(AudioPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes from the player's own progress updates are ignored; only user drags show and
		// update the time view.
		if (fromUser) {
			fragment.timeView.setVisibility(View.VISIBLE);
			fragment.timeView.setText(StringUtils.simpleTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// With no player, the release is ignored and the bar simply keeps the dragged value.
		if (fragment.mediaPlayer != null) {
			fragment.mediaPlayer.seekTo(seekBar.getProgress());
		}
	}
}
