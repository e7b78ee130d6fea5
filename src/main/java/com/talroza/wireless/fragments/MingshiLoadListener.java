/*
 * Passes the teacher-list request result to MingshiFragment.setData. Failures also get a toast.
 * When the request finishes, it resets the empty layout with code 4 and ends both the
 * pull-to-refresh and load-more states.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 名师请求回调类
 */
class MingshiLoadListener extends OnHttpLoadListener {

    final MingshiFragment mingshiFragment;

    MingshiLoadListener(final MingshiFragment mingshiFragment) {
        this.mingshiFragment = mingshiFragment;
    }

    @Override
    public void onSuccess(String response) {
        mingshiFragment.setData(response);
    }

    @Override
    public void onFailure(String string) {
        // The failure string goes through setData like a response, and only then is the toast
        // shown.
        mingshiFragment.setData(string);
        mingshiFragment.showToast(R.string.placeholder_load_failure);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        mingshiFragment.emptyLayout.setErrorType(4);
        // Both completion calls are made every time, whichever of refresh or load-more started the
        // request.
        mingshiFragment.refreshListView.onRefreshComplete();
        mingshiFragment.refreshListView.onLoadMoreComplete();
    }

}
