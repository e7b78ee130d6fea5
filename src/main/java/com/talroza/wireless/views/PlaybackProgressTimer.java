/*
 * Drives AudioPlayView's seek bar and time label from a main-thread Handler that reruns this
 * object every second. start sets the total and shows the full time, and pause drops the pending
 * tick. resume schedules the next tick a second later, and reset clears the played time and the
 * bar. Each tick adds one second, capped at the total, and stops rescheduling once the total is
 * reached.
 */
package com.talroza.wireless.views;

import android.os.Handler;
import android.os.Looper;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * Ticks every second while AudioPlayView plays: the time label shows the time left and the seek bar
 * the part played.
 */
class PlaybackProgressTimer implements PlaybackProgressListener, Runnable {
	private static final long TICK = 1000L;
	final AudioPlayView view;
	/**
	 * Bound to the main looper so ticks run on the UI thread whichever thread calls start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long total;
	private long played;

	PlaybackProgressTimer(AudioPlayView view) {
		this.view = view;
	}

	@Override
	public void start(long millis) {
		total = millis;
		played = 0;
		view.seekBar.setMax((int) millis);
		// Any pending tick is dropped first, so a restart never runs two tick chains at once.
		handler.removeCallbacks(this);
		show();
		handler.postDelayed(this, TICK);
	}

	@Override
	public void pause() {
		handler.removeCallbacks(this);
	}

	@Override
	public void resume() {
		// Removing first keeps a repeated resume from scheduling two ticks.
		handler.removeCallbacks(this);
		handler.postDelayed(this, TICK);
	}

	@Override
	public void reset() {
		handler.removeCallbacks(this);
		played = 0;
		view.seekBar.setProgress(0);
	}

	@Override
	public void run() {
		// For example, with a total of 2500 ms the ticks give 1000, 2000 and then 2500, which ends
		// the chain.
		played = Math.min(total, played + TICK);
		show();
		if (played < total) {
			handler.postDelayed(this, TICK);
		}
	}

	private void show() {
		view.seekBar.setProgress((int) played);
		// The label shows the time left, so after two ticks of a 3500 ms track it is given 1500.
		view.timeText.setText(StringUtils.simpleTime((int) (total - played)));
	}
}
