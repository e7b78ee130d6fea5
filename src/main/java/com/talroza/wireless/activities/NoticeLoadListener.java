/*
 * Gives the notice list response to handleNoticeResponse after both success and failure, adding a
 * toast on failure. When the request finishes, the empty layout is set to type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class NoticeLoadListener extends OnHttpLoadListener {

    final private NoticeActivity activity;

    NoticeLoadListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String args) {
        activity.handleNoticeResponse(args);
    }

    @Override
    public void onFailure(String args) {
        activity.handleNoticeResponse(args);
        activity.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
