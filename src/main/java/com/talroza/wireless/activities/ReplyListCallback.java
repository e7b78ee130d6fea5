/*
 * Handles one page of the reply-list request for QuestionReplyDetailActivity and leaves the
 * parsing to handleReplyResponse.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 提问回复列表的回调：答案交给 handleReplyResponse；失败时收起加载状态，下次仍请求这一页
 */
class ReplyListCallback extends OnHttpLoadListener {
	final QuestionReplyDetailActivity activity;

	ReplyListCallback(QuestionReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.handleReplyResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.stopLoadingStatus();
		// Both list indicators are closed because nothing in this callback records whether a
		// pull-to-refresh or a load-more started the request.
		activity.replyListView.onRefreshComplete();
		activity.replyListView.onLoadMoreComplete();
		activity.pageid--;
		activity.showToast(R.string.tip_network_error);
	}
}
