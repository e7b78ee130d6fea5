package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 今日任务的回调：收起加载状态后交给 setData；失败时显示网络错误状态
 */
class StudyPlanCallback extends OnHttpLoadListener {
	final TodayTaskActivity activity;
	/**
	 * Handed to setData unchanged: true updates the counters but keeps the task list.
	 */
	final boolean forceRefresh;

	StudyPlanCallback(TodayTaskActivity activity, boolean forceRefresh) {
		this.activity = activity;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void onSuccess(String result) {
		// setData shows the error state again when the answer is a failure or unreadable.
		activity.emptyLayout.setErrorType(4);
		activity.setData(result, forceRefresh);
	}

	@Override
	public void onFailure(String error) {
		activity.emptyLayout.setErrorType(1);
		activity.showToast(R.string.no_net_warning);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
