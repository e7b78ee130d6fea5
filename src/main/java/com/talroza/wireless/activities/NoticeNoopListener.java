/*
 * Serves as an HTTP callback for the notice screen whose success and failure handlers do nothing
 * with the response.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class NoticeNoopListener extends OnHttpLoadListener {

    final private NoticeActivity activity;

    NoticeNoopListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String arg) {
    }

    @Override
    public void onFailure(String arg) {
    }
}
