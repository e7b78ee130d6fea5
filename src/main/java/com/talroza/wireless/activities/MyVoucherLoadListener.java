/*
 * Hands a voucher list HTTP response to the activity's setData whether the request succeeded or
 * failed, adding a toast on failure. When the request finishes, it sets the empty layout to type 4
 * and ends both the refresh and the load-more states of the list, so whichever one started the
 * load is closed.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MyVoucherLoadListener extends OnHttpLoadListener {

    final private MyVoucherActivity activity;

    MyVoucherLoadListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String arg) {
        activity.setData(arg);
    }

    @Override
    public void onFailure(String arg) {
        activity.setData(arg);
        activity.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
        activity.refreshListView.onRefreshComplete();
        activity.refreshListView.onLoadMoreComplete();
    }
}
