/*
 * Passes the result of an ExtractCash request for one withdrawal type back to the activity. A
 * "提现中..." dialog shows on start, setData gets the body together with that type on both success
 * and failure, and the dialog is dismissed on finish.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class ExtractCashListener extends OnHttpLoadListener {
    final ExtractCash activity;
    final String type;

    ExtractCashListener(ExtractCash cash, String type) {
        super();
        activity = cash;
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.ShowProgressDialog("提现中...");
    }

    @Override
    public void onSuccess(String arg0) {
        activity.setData(arg0, type);
    }

    @Override
    public void onFailure(String arg0) {
        activity.setData(arg0, type);
        // On failure, the network-error toast is added after setData.
        activity.showToast(R.string.net_error);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }
}
