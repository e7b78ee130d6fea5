package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * Success and failure both go to handleResponse, so it also receives failure payloads.
 */
class PicHomeworkLoadListener extends OnHttpLoadListener {
    final CoursePicHomeWorkActivity activity;

    PicHomeworkLoadListener(CoursePicHomeWorkActivity activity) {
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
