/*
 * When the welcome animation ends, sends message 2 to the activity's handler, the code
 * WelcomeHandler turns into enterApp; start and repeat events are ignored.
 */
package com.talroza.wireless.activities;

import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener{

	final WelcomeActivity activity;
	WelcomeAnimationListener(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
