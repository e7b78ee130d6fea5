/*
 * When the first cross-fade animation ends, sets background image A to the resource at imageIndex
 * wrapped by modulo over backgroundResIds, so index 5 with 4 images picks resource 1.
 */
package com.talroza.wireless.activities;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;

class UnLoginFirstAnimationListener implements AnimationListener {
    final UnLoginActivity activity;
    final int imageIndex;

    UnLoginFirstAnimationListener(UnLoginActivity unloginactivity, int i) {
        activity = unloginactivity;
        imageIndex = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bgImageA.setImageResource(activity.backgroundResIds[imageIndex % activity.backgroundResIds.length]);
    }
}
