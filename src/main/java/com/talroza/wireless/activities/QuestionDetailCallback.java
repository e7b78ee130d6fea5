package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 题目/帖子详情的回调，两个页面共用：答案交给各自的处理方法。失败时把错误文字当作答案交过去，页面据此显示出错状态
 */
class QuestionDetailCallback extends OnHttpLoadListener {
	final QuestionDetailActivity questionDetail;
	final TopicDetail topicDetail;

	QuestionDetailCallback(QuestionDetailActivity activity) {
		questionDetail = activity;
		topicDetail = null;
	}

	QuestionDetailCallback(TopicDetail activity) {
		questionDetail = null;
		topicDetail = activity;
	}

	@Override
	public void onSuccess(String result) {
		handle(result);
	}

	@Override
	public void onFailure(String error) {
		// TopicDetail shows its own toast when no question comes out of the answer.
		if (questionDetail != null)
			questionDetail.showToast(R.string.no_net_warning);
		handle(error);
	}

	private void handle(String result) {
		if (questionDetail != null)
			questionDetail.handleDetailResponse(result);
		else
			topicDetail.handleQuestionResponse(result);
	}
}
