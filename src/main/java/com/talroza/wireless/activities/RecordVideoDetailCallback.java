/*
 * Relays the outcome of the recorded-course detail request to RecordVideoDetailActivity; parsing
 * is left entirely to handleDetailResponse, and a failure only changes what the page shows.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.views.EmptyLayout;

/**
 * 录播课详情的回调：答案交给 handleDetailResponse；网络失败时显示可点击重试的状态（3）
 */
class RecordVideoDetailCallback extends OnHttpLoadListener {
	final RecordVideoDetailActivity activity;

	RecordVideoDetailCallback(RecordVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleDetailResponse(result);
	}

	@Override
	public void onFailure(String error) {
		((EmptyLayout) activity.findViewById(R.id.error_layout)).setErrorType(3);
		activity.showToast(R.string.no_net_warning);
	}
}
