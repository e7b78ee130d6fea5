/*
 * Sends an ErrorCheckCommit submission through the activity. A "提交中..." progress dialog shows at
 * the start, the response body goes to handleSubmitResponse on both success and failure, and the
 * dialog is dismissed on finish.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class ErrorCheckCommitListener extends OnHttpLoadListener {
    final ErrorCheckCommit activity;

    ErrorCheckCommitListener(ErrorCheckCommit commit) {
        super();
        activity = commit;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.ShowProgressDialog("提交中...");
    }

    @Override
    public void onSuccess(String arg0) {
        activity.handleSubmitResponse(arg0);
    }

    @Override
    public void onFailure(String arg0) {
        activity.handleSubmitResponse(arg0);
        // On failure, the network-error toast is also shown after the handler runs.
        activity.showToast(R.string.net_error);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }
}
