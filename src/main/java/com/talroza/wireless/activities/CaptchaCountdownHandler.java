/*
 * Counts down the send-code button. Each message shows the remaining seconds on the disabled
 * button, then posts the next tick one second later. At zero the button is enabled again, its
 * label is restored and countdown goes back to 60 for the next request.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 验证码倒计时处理器
 */
class CaptchaCountdownHandler extends Handler {
	final CAApplyInput input;

	CaptchaCountdownHandler(CAApplyInput input) {
		this.input = input;
	}

	@Override
	public void handleMessage(Message message) {
		if (input.countdown > 0) {
			input.sendCodeView.setEnabled(false);
			TextView codeView = input.sendCodeView;
			StringBuilder builder = new StringBuilder();
			builder.append("");
			builder.append(input.countdown);
			codeView.setText(builder.toString());
			input.countdown--;
			// Starting from 60, the button shows 60 down to 1, one number per second. The
			// following message sees 0 and resets.
			input.handler.sendEmptyMessageDelayed(0, 1000L);
		} else {
			input.sendCodeView.setEnabled(true);
			input.sendCodeView.setText("获取验证码");
			input.countdown = 60;
		}
	}
}
