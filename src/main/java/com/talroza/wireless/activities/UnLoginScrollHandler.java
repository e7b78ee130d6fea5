/*
 * Advances the UnLoginActivity background slideshow: each message cross-fades from the current
 * imageIndex, moves the index on and reposts message 1 after five seconds, so the slideshow keeps
 * cycling.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

class UnLoginScrollHandler extends Handler {
    final UnLoginActivity activity;

    UnLoginScrollHandler(UnLoginActivity unloginactivity) {
        super();
        activity = unloginactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.crossFadeImages(activity.imageIndex);
        // imageIndex only grows; the animation listeners wrap it with modulo.
        activity.imageIndex = 1 + activity.imageIndex;
        activity.handler.sendEmptyMessageDelayed(1, 5000L);
    }
}
