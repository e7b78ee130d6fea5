/*
 * Passes ExerciseListNew's list response to handleListResponse on both success and failure; on
 * failure the network-error toast comes first.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class ExerciseListLoadListener extends OnHttpLoadListener {
    final ExerciseListNew activity;

    ExerciseListLoadListener(ExerciseListNew eln) {
        super();
        activity = eln;
    }

    @Override
    public void onSuccess(String arg0) {
        activity.handleListResponse(arg0);
    }

    @Override
    public void onFailure(String arg0) {
        activity.showToast(R.string.net_error);
        activity.handleListResponse(arg0);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Every finished request sets the empty layout's error type to 4, whatever the outcome.
        activity.emptyLayout.setErrorType(4);
    }

}
