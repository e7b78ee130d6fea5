/*
 * Runs a repeating tick on a Handler bound to the thread that creates the timer. A running flag
 * ensures that at most one ticker chain is ever queued. The subclass receives the stored duration
 * in onTick.
 */
package com.talroza.wireless.fragments;

import android.os.Handler;

/**
 * 播放进度计时器：start之后每300毫秒在主线程回调一次onTick，pause或stop停下，resume接着回调。
 * duration is the track length in milliseconds given to start.
 */
abstract class PlaybackTimer {

	private final Handler handler = new Handler();
	long duration;
	private boolean running = false;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// A run that finds the flag false posts nothing further, which ends the chain together
			// with removeCallbacks in pause.
			if (running) {
				onTick(duration);
				handler.postDelayed(this, 300);
			}
		}
	};

	void start(long duration) {
		this.duration = duration;
		resume();
	}

	void resume() {
		// Without this guard, a second resume while running would queue a second chain and double
		// the tick rate.
		if (!running) {
			running = true;
			handler.post(ticker);
		}
	}

	void pause() {
		running = false;
		handler.removeCallbacks(ticker);
	}

	void stop() {
		pause();
		// Only stop clears the duration; after pause, resume ticks again with the same value.
		duration = 0;
	}

	abstract void onTick(long duration);
}
