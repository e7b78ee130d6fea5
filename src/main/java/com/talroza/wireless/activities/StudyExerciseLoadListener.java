/*
 * Passes the exercise response to StudyExerciseActivity.setData on both outcomes, adding a toast
 * on failure. When the request ends, onFinished sets emptyLayout to error type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class StudyExerciseLoadListener extends OnHttpLoadListener {
    final StudyExerciseActivity activity;

    StudyExerciseLoadListener(StudyExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.setData(response);
    }

    @Override
    public void onFailure(String response) {
        activity.setData(response);
        activity.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
