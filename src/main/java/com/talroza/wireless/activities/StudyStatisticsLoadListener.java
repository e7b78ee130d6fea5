/*
 * Sends the statistics response to StudyStatisticsActivity.parseData on both success and failure,
 * showing a toast first when the request fails. onFinished sets emptyLayout to error type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 学习统计加载监听器
 */
class StudyStatisticsLoadListener extends OnHttpLoadListener {
    final StudyStatisticsActivity activity;

    StudyStatisticsLoadListener(StudyStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.parseData(response);
    }

    @Override
    public void onFailure(String response) {
        activity.showToast(2131427703);
        activity.parseData(response);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
