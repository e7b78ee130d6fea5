/*
 * Tick loop for CircleProgressBar3: the static handler reruns it every 12 ms, each run adding 2 to
 * angleStep and invalidating. When currentProgress reaches 100, it clamps the value, stops the
 * loop and calls loadingCallBack if set.
 */
package com.talroza.wireless.views;

class CircleProgress3Ticker implements Runnable {
	final CircleProgressBar3 bar;

	CircleProgress3Ticker(CircleProgressBar3 paramCircleProgressBar) {
		this.bar = paramCircleProgressBar;
	}

	public void run() {
		if (bar.currentProgress >= 100) {
            bar.currentProgress = 100;
			incrementProgress();
			// Drops any copy of this runnable still queued on the handler.
			CircleProgressBar3.handler.removeCallbacks(this);
			if (bar.loadingCallBack != null) {
				bar.loadingCallBack.loadingComplete(bar);
			}
		} else {
			incrementProgress();
			CircleProgressBar3.handler.postDelayed(this, 12L);
		}

	}

	private void incrementProgress() {
		bar.angleStep = (2 + bar.angleStep);
		bar.invalidate();
	}
}
