package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;

/**
 * 自动翻页: message 0 moves the exam on to the next question; it is dropped when the screen
 * closes.
 */
class ExamDetailHandler extends Handler {
	final RealExamDetail activity;

	ExamDetailHandler(RealExamDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.nextPage();
		}
	}
}
