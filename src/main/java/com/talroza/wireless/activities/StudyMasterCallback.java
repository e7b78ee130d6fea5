/*
 * Both outcomes act only through the activity's emptyLayout and its methods; the callback keeps
 * nothing but the activity.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 考点掌握的回调：收起加载状态后交给 handleMasterResponse；失败时显示可点击重试的状态（1）
 */
class StudyMasterCallback extends OnHttpLoadListener {
	final StudyMasterActivityNew activity;

	StudyMasterCallback(StudyMasterActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		// handleMasterResponse shows type 1 again for an empty body.
		activity.emptyLayout.setErrorType(4);
		// The call must come after the reset; resetting afterwards would hide the type that
		// handleMasterResponse sets.
		activity.handleMasterResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.emptyLayout.setErrorType(1);
		activity.showToast(R.string.no_net_warning);
	}
}
