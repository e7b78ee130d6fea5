/*
 * Forwards the result of the alumni-circle request to AlumniCircleFragment. Both outcomes end in
 * onSchoolsLoaded. A failure also shows a toast and passes the failure string along in place of a
 * response body.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 校友圈请求结果回调类
 */
class AlumniCircleLoadListener extends OnHttpLoadListener {

    final AlumniCircleFragment alumniCircleFragment;

    AlumniCircleLoadListener(final AlumniCircleFragment alumniCircleFragment) {
        this.alumniCircleFragment = alumniCircleFragment;
    }

    @Override
    public void onSuccess(String response) {
        alumniCircleFragment.onSchoolsLoaded(response);
    }

    @Override
    public void onFailure(String string) {
        alumniCircleFragment.showToast(R.string.placeholder_load_failure_post);
        alumniCircleFragment.onSchoolsLoaded(string);
    }

}
