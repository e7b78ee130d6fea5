/*
 * Routes the suggestion response to StudySuggestActivity.parseData whether the request succeeded
 * or not, adding a toast after parsing on failure. onFinished sets emptyLayout to error type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 学习建议加载监听器
 */
class StudySuggestLoadListener extends OnHttpLoadListener {
    final StudySuggestActivity activity;

    StudySuggestLoadListener(StudySuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.parseData(response);
    }

    @Override
    public void onFailure(String response) {
        activity.parseData(response);
        activity.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
