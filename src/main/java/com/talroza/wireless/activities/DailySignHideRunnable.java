/*
 * Hides DailySignNew's success overlay when run; GONE also frees the space the overlay took in the
 * layout.
 */
package com.talroza.wireless.activities;

import android.view.View;

class DailySignHideRunnable implements Runnable {
    final DailySignNew activity;

    DailySignHideRunnable(DailySignNew dailySignNew) {
        activity = dailySignNew;
    }

    @Override
    public void run() {
        activity.successOverlay.setVisibility(View.GONE);
    }
}
