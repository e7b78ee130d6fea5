package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * Success and failure both go to handleResponse, so it also receives failure payloads.
 */
class PracticeLoadListener extends OnHttpLoadListener {
    final CoursePracticeDetail activity;

    PracticeLoadListener(CoursePracticeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        activity.handleResponse(data);
    }

    @Override
    public void onFailure(String data) {
        activity.handleResponse(data);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }

}
