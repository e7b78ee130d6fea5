/*
 * Connects a coin purchase request to PayByCoinActivity: the server reply goes straight to
 * setData, a failure shows the no-network toast, and onFinished closes the progress dialog after
 * the base step.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 用学习币购买课程的回调：服务器的答复交给 setData，只有服务器说成功（并给出订单号）才算买到
 */
class PayCourseCallback extends OnHttpLoadListener {
	final PayByCoinActivity activity;

	PayCourseCallback(PayByCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.setData(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.no_net_warning);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
