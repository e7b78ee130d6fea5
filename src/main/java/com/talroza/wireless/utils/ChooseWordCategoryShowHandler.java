/*
 * Handler that, on any message, makes the dialog's list container visible, plays the
 * list_container_show animation on it and turns the arrow view from 0 to 180 degrees over 300 ms;
 * the message contents are never read.
 */
package com.talroza.wireless.utils;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talroza.wireless.R;

class ChooseWordCategoryShowHandler extends Handler {
	final ChooseWordCategoryDialog dialog;

	ChooseWordCategoryShowHandler(ChooseWordCategoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		dialog.listContainer.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(dialog.context, R.anim.list_container_show);
		dialog.listContainer.startAnimation(anim);
		ObjectAnimator.ofFloat(dialog.arrowView, "rotation", new float[]{0, 180}).setDuration(300).start();
	}
}
