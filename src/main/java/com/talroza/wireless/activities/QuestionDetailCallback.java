/*
 * Passes the question detail reply to handleDetailResponse. On failure it shows the no-network
 * toast and passes the error text to the same method, so that one method handles both outcomes.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 问答详情的回调：答案交给 handleDetailResponse。失败时把错误文字当作答案交过去，页面据此收起刷新状态
 */
class QuestionDetailCallback extends OnHttpLoadListener {
	final QuestionDetailActivity questionDetail;

	QuestionDetailCallback(QuestionDetailActivity activity) {
		questionDetail = activity;
	}

	@Override
	public void onSuccess(String result) {
		questionDetail.handleDetailResponse(result);
	}

	@Override
	public void onFailure(String error) {
		questionDetail.showToast(R.string.no_net_warning);
		questionDetail.handleDetailResponse(error);
	}
}
