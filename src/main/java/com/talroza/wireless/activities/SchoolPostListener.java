/*
 * Forwards SchoolPostActivity's post request results to the activity. Both success and failure
 * strings go to parsePostsResponse. When the request ends, the refresh stops and emptyLayout gets
 * error type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 学校帖子请求响应回调
 */
class SchoolPostListener extends OnHttpLoadListener {
    /** 学校帖子activity */
    final SchoolPostActivity activity;

    SchoolPostListener(SchoolPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        activity.parsePostsResponse(content);
    }

    @Override
    public void onFailure(String result) {
        activity.showToast(R.string.err_view);
        // The failure string is still passed to the parser after the error toast.
        activity.parsePostsResponse(result);
    }

    @Override
    public void onFinished() {
        super.onFinished();

        activity.stopRefreshing();
        // This runs after either outcome, so type 4 is set even after a failure.
        activity.emptyLayout.setErrorType(4);
    }
}
