/*
 * Passes an HTTP response for the money detail screen to its setData on success and on failure,
 * adding a toast on failure. When the request finishes, it sets the empty layout to type 4 and
 * ends the list's load-more state.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MoneyDetailLoadListener extends OnHttpLoadListener {

    final private MoneyInOutDetail detail;

    MoneyDetailLoadListener(MoneyInOutDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(String arg) {
        detail.setData(arg);
    }

    @Override
    public void onFailure(String arg) {
        detail.setData(arg);
        detail.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        detail.emptyLayout.setErrorType(4);
        detail.listView.onLoadMoreComplete();
    }
}
