/*
 * Adds to PlaybackTimer a reset that stops the ticks and clears the stored duration.
 */
package com.talroza.wireless.fragments;

/**
 * 播放进度控制器，reset即停止计时。
 */
abstract class PlaybackController extends PlaybackTimer {

	void reset() {
		stop();
	}
}
