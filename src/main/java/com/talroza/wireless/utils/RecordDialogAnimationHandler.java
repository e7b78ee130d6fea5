/*
 * Drives the recording dialog's wave rings by message code. Codes 0, 1 and 2 each show one of
 * waveImage2 to waveImage4 and start a fresh scale_fade_in animation on it, but only while
 * RecordDialog.state is 1. Code 3 stops and hides all three rings. The animations are stored on
 * the dialog so that code 3 can cancel them, and any other code is ignored.
 */
package com.talroza.wireless.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talroza.wireless.R;

class RecordDialogAnimationHandler extends Handler {
	final RecordDialog dialog;
	RecordDialogAnimationHandler(RecordDialog recordDialog) {
		this.dialog = recordDialog;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// A new Animation is loaded on every message and replaces the one previously held in
		// waveAnimation1.
		case 0:
			// The static state check keeps a late message from showing a ring once state is no
			// longer 1.
			if (RecordDialog.state == 1) {
				dialog.waveImage2.setVisibility(View.VISIBLE);
				dialog.waveAnimation1 = AnimationUtils.loadAnimation(dialog.getContext(),
						R.anim.scale_fade_in);
				dialog.waveImage2.setAnimation(dialog.waveAnimation1);
				dialog.waveAnimation1.startNow();
			}
			break;
		case 1:
			if (RecordDialog.state == 1) {
				dialog.waveImage3.setVisibility(View.VISIBLE);
				dialog.waveAnimation2 = AnimationUtils.loadAnimation(dialog.getContext(),
						R.anim.scale_fade_in);
				dialog.waveImage3.setAnimation(dialog.waveAnimation2);
				dialog.waveAnimation2.startNow();
			}
			break;
		case 2:
			if (RecordDialog.state == 1) {
				dialog.waveImage4.setVisibility(View.VISIBLE);
				dialog.waveAnimation3 = AnimationUtils.loadAnimation(dialog.getContext(),
						R.anim.scale_fade_in);
				dialog.waveImage4.setAnimation(dialog.waveAnimation3);
				dialog.waveAnimation3.startNow();
			}
			break;
		// Code 3 runs regardless of state, so it can always tear the rings down.
		case 3:
			// A null animation means that ring was never started, so its image is left untouched.
			if (dialog.waveAnimation1 != null) {
				// The animation is cleared from the view before it is cancelled and the view is
				// hidden, so that no frame stays drawn.
				dialog.waveImage2.clearAnimation();
				dialog.waveAnimation1.cancel();
				dialog.waveImage2.setVisibility(View.GONE);
			}
			if (dialog.waveAnimation2 != null) {
				dialog.waveImage3.clearAnimation();
				dialog.waveAnimation2.cancel();
				dialog.waveImage3.setVisibility(View.GONE);
			}
			if (dialog.waveAnimation3 != null) {
				dialog.waveImage4.clearAnimation();
				dialog.waveAnimation3.cancel();
				dialog.waveImage4.setVisibility(View.GONE);
			}
			break;
		}
	}
}
