/*
 * Self-reposting tick for CircleProgressBar2. Every 12 ms it adds 2 to angleStep and invalidates
 * the bar. When currentProgress reaches 100, it clamps the value, runs one last tick, stops, and
 * notifies loadingCallBack.
 */
package com.talroza.wireless.views;

class CircleProgress2Ticker implements Runnable {
    final CircleProgressBar2 bar;

    CircleProgress2Ticker(CircleProgressBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        // This runnable never raises currentProgress itself, so it keeps ticking until that field
        // reaches 100.
        if (bar.currentProgress >= 100) {
            bar.currentProgress = 100;
            incrementProgress();
            CircleProgressBar2.handler.removeCallbacks(this);
            if (bar.loadingCallBack != null) {
                bar.loadingCallBack.loadingComplete(bar);
            }
        } else {
            incrementProgress();
            CircleProgressBar2.handler.postDelayed(this, 12L);
        }
    }

    private void incrementProgress() {
        bar.angleStep = (2 + bar.angleStep);
        bar.invalidate();
    }
}
