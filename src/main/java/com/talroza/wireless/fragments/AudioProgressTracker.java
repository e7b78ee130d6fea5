/*
 * PlaybackTimer subclass whose cancel simply calls stop.
 */
package com.talroza.wireless.fragments;

/**
 * 音频进度跟踪，cancel即停止计时。
 */
abstract class AudioProgressTracker extends PlaybackTimer {

	void cancel() {
		stop();
	}
}
