/*
 * Passes the homework list reply to CourseHomeworkFragmentNew.handleListResponse. On failure it
 * first shows a load-failed toast and passes the failure message in place of a body. When the
 * request finishes, the fragment's pageErrorLayout is set to error type 4.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class CourseHomeworkListLoadListener extends OnHttpLoadListener {
    final CourseHomeworkFragmentNew fragment;

    CourseHomeworkListLoadListener(CourseHomeworkFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        fragment.handleListResponse(t);
    }

    @Override
    public void onFailure(String strMsg) {
        fragment.showToast(R.string.loaded_failed_network_error);
        fragment.handleListResponse(strMsg);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        fragment.pageErrorLayout.setErrorType(4);
    }
}
