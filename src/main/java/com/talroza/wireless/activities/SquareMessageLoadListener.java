/*
 * Passes the square-message response to SquareMessageActivity.parseMessages on both success and
 * failure, so the parser must handle a failed response. Failure also shows a toast and sets
 * emptyLayout to error type 1. onFinished sets emptyLayout to type 4 and takes the list view out
 * of its load-more and refresh states.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class SquareMessageLoadListener extends OnHttpLoadListener {
    final SquareMessageActivity activity;

    SquareMessageLoadListener(SquareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.parseMessages(response);
    }

    @Override
    public void onFailure(String response) {
        activity.parseMessages(response);
        activity.showToast(2131427701);
        activity.emptyLayout.setErrorType(1);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
        activity.listView.onLoadMoreComplete();
        activity.listView.onRefreshComplete();
    }
}
