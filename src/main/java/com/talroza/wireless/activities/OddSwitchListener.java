package com.talroza.wireless.activities;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;

/**
 * After an odd switch image B has faded out; it takes the background for the next switch. The
 * index wraps around the backgrounds, so with 4 images index 5 shows image 1.
 */
class OddSwitchListener implements AnimationListener {
	final UnLoginActivity activity;
	final int imageIndex;

	OddSwitchListener(UnLoginActivity activity, int imageIndex) {
		this.activity = activity;
		this.imageIndex = imageIndex;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bgImageB.setImageResource(activity.backgroundResIds[imageIndex % activity.backgroundResIds.length]);
	}
}
