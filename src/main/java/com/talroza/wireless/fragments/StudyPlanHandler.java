/*
 * Turns messages into simulated clicks on the study-plan fragment. A what of 1 clicks rankingView,
 * a what of 2 clicks studyReportView, and any other value is ignored.
 */
package com.talroza.wireless.fragments;

import android.os.Handler;
import android.os.Message;

class StudyPlanHandler extends Handler {
	final StudyPlanNewFragment fragment;
	
	StudyPlanHandler(StudyPlanNewFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.rankingView.performClick();
			break;
			
		case 2:
			fragment.studyReportView.performClick();
			break;

		default:
			break;
		}
	}
}
