/*
 * Reveals the course dialog's panel on any message, ignoring what. The panel becomes visible and
 * scales in with pop_scale_in, while the arrow icon turns from 0 to 180 degrees over 300 ms.
 */
package com.talroza.wireless.utils;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talroza.wireless.R;

class ChooseCourseDialogShowHandler extends Handler {
	final ChooseCourseDialog dialog;
	ChooseCourseDialogShowHandler(ChooseCourseDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		// The panel is shown before its animation starts, so the scale-in is visible.
		dialog.panel.setVisibility(View.VISIBLE);
	    Animation animation = AnimationUtils.loadAnimation(dialog.context, R.anim.pop_scale_in);
	    dialog.panel.startAnimation(animation);
	    // Each message restarts the rotation from 0 degrees.
	    ObjectAnimator.ofFloat(dialog.arrowIcon, "rotation", 0f, 180f).setDuration(300).start();		
	}
}
