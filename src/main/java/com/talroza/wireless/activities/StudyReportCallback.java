/*
 * Holds only a reference to StudyReport and keeps no parsing or state of its own.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 学习报告（错题）的回调：答案交给 handleReportResponse，失败时收起加载状态并提示
 */
class StudyReportCallback extends OnHttpLoadListener {
	final StudyReport activity;

	StudyReportCallback(StudyReport activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleReportResponse(result);
	}

	@Override
	public void onFailure(String error) {
		// stopLoadingStatus is called from here only on failure; the success path does not call it
		// in this class.
		activity.stopLoadingStatus();
		activity.showToast(R.string.tip_network_err);
	}
}
