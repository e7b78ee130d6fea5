/*
 * Relays the result of the rankings HTTP request to AllRankedFragment. On success it passes the
 * response body; on failure it shows a network-error toast and then passes the failure message.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class AllRankedListener extends OnHttpLoadListener {
    final AllRankedFragment fragment;

    AllRankedListener(AllRankedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        fragment.onRankingsLoaded(t);
    }

    @Override
    public void onFailure(String strMsg) {
        fragment.showToast(R.string.network_error);
        fragment.onRankingsLoaded(strMsg);
    }
}
