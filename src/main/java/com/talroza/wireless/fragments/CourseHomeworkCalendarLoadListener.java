/*
 * Passes the homework calendar reply to CourseHomeworkFragmentNew.handleCalendarResponse. On
 * failure it first shows a load-failed toast and hands over the failure message instead, so the
 * handler must cope with non-JSON text. When the request finishes, the fragment's empty layout is
 * set to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class CourseHomeworkCalendarLoadListener extends OnHttpLoadListener {
    final CourseHomeworkFragmentNew fragment;

    CourseHomeworkCalendarLoadListener(CourseHomeworkFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        fragment.handleCalendarResponse(t);
    }

    @Override
    public void onFailure(String strMsg) {
        fragment.showToast(R.string.loaded_failed_network_error);
        fragment.handleCalendarResponse(strMsg);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        fragment.emptyLayout.setErrorType(4);
    }
}
