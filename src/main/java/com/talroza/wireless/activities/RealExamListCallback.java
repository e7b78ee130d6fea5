/*
 * Feeds the real exam list reply to parseList after setting emptyLayout to state 4. A failure sets
 * state 3 and shows the no-network toast instead, leaving the list as it was.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 真题列表的回调：先收起加载状态再解析；失败时显示可点击重试的状态（3）
 */
class RealExamListCallback extends OnHttpLoadListener {
	final RealExamListNew activity;

	RealExamListCallback(RealExamListNew activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		// parseList shows state 3 again when both groups come back empty.
		activity.emptyLayout.setErrorType(4);
		activity.parseList(result);
	}

	@Override
	public void onFailure(String error) {
		activity.emptyLayout.setErrorType(3);
		activity.showToast(R.string.no_net_warning);
	}
}
