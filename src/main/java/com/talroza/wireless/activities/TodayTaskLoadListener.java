/*
 * Receives the today-task load request and hands the result to setData with the refresh flag fixed
 * at creation; on failure the error string also goes to setData, followed by a no-network toast,
 * and the empty layout gets error type 4 when the request finishes.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class TodayTaskLoadListener extends OnHttpLoadListener {
    final TodayTaskActivity activity;
    final boolean refresh;

    TodayTaskLoadListener(TodayTaskActivity todaytaskactivity, boolean flag) {
        super();
        activity = todaytaskactivity;
        refresh = flag;
    }

    @Override
    public void onSuccess(String responseInfo) {
        activity.setData(responseInfo, refresh);
    }

    @Override
    public void onFailure(String error) {
        activity.setData(error, refresh);
        activity.showToast(R.string.no_net_warning);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }

}
