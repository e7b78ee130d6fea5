/*
 * Turns handler messages into simulated taps: what 1 clicks the ranking view, what 2 clicks the
 * study report view, and any other value is ignored.
 */
package com.talroza.wireless.fragments;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {
	final HomeFragment fragment;

	HomeMessageHandler(HomeFragment homeFragment) {
		fragment = homeFragment;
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
