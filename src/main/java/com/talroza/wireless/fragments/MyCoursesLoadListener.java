/*
 * Routes the my-courses request result into MyCoursesFragment.parseResponse, adding a toast on
 * failure. After either outcome, it sets the empty layout to code 4 and closes both the refresh
 * and load-more indicators of the list.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 我的课程请求结果回调类
 */
class MyCoursesLoadListener extends OnHttpLoadListener {

    final MyCoursesFragment myCoursesFragment;

    MyCoursesLoadListener(final MyCoursesFragment myCoursesFragment) {
        this.myCoursesFragment = myCoursesFragment;
    }

    @Override
    public void onSuccess(String response) {
        myCoursesFragment.parseResponse(response);
    }

    @Override
    public void onFailure(String string) {
        // The failure text is parsed before the toast appears.
        myCoursesFragment.parseResponse(string);
        myCoursesFragment.showToast(R.string.placeholder_load_failure_post);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        myCoursesFragment.emptyLayout.setErrorType(4);
        myCoursesFragment.refreshListView.onRefreshComplete();
        myCoursesFragment.refreshListView.onLoadMoreComplete();
    }

}
