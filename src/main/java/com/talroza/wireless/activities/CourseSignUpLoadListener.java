/*
 * Passes the result of a CourseSignUp HTTP request back to the activity. The body goes to
 * handleLoadResponse, a failure shows the network-error toast, and onFinished dismisses the
 * progress dialog.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class CourseSignUpLoadListener extends OnHttpLoadListener {
    final CourseSignUp activity;

    CourseSignUpLoadListener(CourseSignUp courseSignUp) {
        activity = courseSignUp;
    }

    @Override
    public void onSuccess(String arg0) {
        activity.handleLoadResponse(arg0);
    }

    @Override
    public void onFailure(String arg0) {
        activity.showToast(R.string.net_error);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }
}
