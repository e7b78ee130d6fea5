/*
 * When the second cross-fade animation ends, sets background image B to the resource at imageIndex
 * modulo the length of backgroundResIds, so index 6 with 4 images picks resource 2.
 */
package com.talroza.wireless.activities;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;

class UnLoginSecondAnimationListener implements AnimationListener {
    final UnLoginActivity activity;
    final int imageIndex;

    UnLoginSecondAnimationListener(UnLoginActivity unloginactivity, int i) {
        activity = unloginactivity;
        imageIndex = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bgImageB.setImageResource(activity.backgroundResIds[imageIndex % activity.backgroundResIds.length]);
    }
}
