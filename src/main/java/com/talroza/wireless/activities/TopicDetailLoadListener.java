package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class TopicDetailLoadListener extends OnHttpLoadListener {
    final TopicDetail topicDetail;

    TopicDetailLoadListener(TopicDetail topicdetail) {
        super();
        topicDetail = topicdetail;
    }

    @Override
    public void onSuccess(String responseInfo) {
        // The response body goes straight to handleQuestionResponse for parsing.
        topicDetail.handleQuestionResponse(responseInfo);
    }

    @Override
    public void onFailure(String error) {
        topicDetail.showToast(R.string.submit_failure);
        // After the toast, the error string goes to handleQuestionResponse like a response body.
        topicDetail.handleQuestionResponse(error);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Runs after success and after failure.
        topicDetail.emptyLayout.setErrorType(4);
    }
}
