/*
 * Sends another user's info response to handleUserInfoResponse on success and on failure. On
 * failure a toast is shown before the handler runs. When the request finishes, the empty layout is
 * set to type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class OtherCenterLoadListener extends OnHttpLoadListener {

    final private OtherCenterActivity activity;

    OtherCenterLoadListener(OtherCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String args) {
        activity.handleUserInfoResponse(args);
    }

    @Override
    public void onFailure(String args) {
        activity.showToast(2131427703);
        activity.handleUserInfoResponse(args);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
