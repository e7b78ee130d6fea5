package com.talroza.wireless.views;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Advances the bar one step per message, updates the percent label and bar, and reposts itself
 * every delayMillis until progress is reached.
 */
class SentenceProgressHandler extends Handler {
    final SentenceProgressBar bar;

    SentenceProgressHandler(SentenceProgressBar bar) {
        super();
        this.bar = bar;
    }

    public void handleMessage(Message message) {
        if(bar.elapsedTicks < bar.progress) {
            int cou = 10;
            // The gap between label and bar edge grows from 10 to 20 px when the next tick gains a
            // digit; 95 + 10 = 105 is one such case.
            if (String.valueOf(bar.elapsedTicks).length() < String.valueOf(bar.elapsedTicks + bar.step).length()) {
                cou = 4*5;
            }
            bar.elapsedTicks += bar.step;
            if (bar.elapsedTicks > bar.progress) {
                bar.elapsedTicks = bar.progress;
            }
            bar.valueView.setText(bar.elapsedTicks * 100 / bar.maxProgress + "%");
            float strL = bar.valueView.getPaint().measureText(bar.elapsedTicks * 100 / bar.maxProgress + "%");

            bar.progressBar.setProgress(bar.elapsedTicks);
            // Integer arithmetic comes first. With 30 ticks, a 600 px bar and maxProgress 100,
            // this is 180 px.
            float progressW = (float) (bar.elapsedTicks * bar.progressBar.getWidth() / bar.maxProgress);
            // The label stays hidden until the filled width exceeds the label's width plus the
            // gap.
            if (progressW > (float) cou + strL) {
                bar.valueView.setVisibility(View.VISIBLE);
            } else {
                bar.valueView.setVisibility(View.INVISIBLE);
            }
            // Slides from the previous position to the new one in 20 ms. stepCount then holds that
            // target for the next tick.
            ObjectAnimator.ofFloat(bar.valueView, "translationX", new float[]{(float) bar.stepCount, progressW - strL - (float) cou}).setDuration(20L).start();

            bar.stepCount = (int) (progressW - strL-(float)cou);
            bar.animHandler.sendEmptyMessageDelayed(0, bar.delayMillis);
        } else {
            // Dropping pending messages ends the loop.
            bar.animHandler.removeMessages(0);
        }
    }
}
