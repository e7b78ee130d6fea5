package com.talroza.wireless.activities;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;

/**
 * After an even switch image A has faded out; it takes the background for the next switch. The
 * index wraps around the backgrounds, so with 4 images index 6 shows image 2.
 */
class EvenSwitchListener implements AnimationListener {
	final UnLoginActivity activity;
	final int imageIndex;

	EvenSwitchListener(UnLoginActivity activity, int imageIndex) {
		this.activity = activity;
		this.imageIndex = imageIndex;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bgImageA.setImageResource(activity.backgroundResIds[imageIndex % activity.backgroundResIds.length]);
	}
}
