/*
 * Click listener that closes MyselfFragment's kefuDialog when its view is clicked.
 */
package com.talroza.wireless.fragments;

import android.view.View;

class MyselfDismissClickListener implements View.OnClickListener {

    final MyselfFragment myselfFragment;

    MyselfDismissClickListener(final MyselfFragment myselfFragment) {
        this.myselfFragment = myselfFragment;
    }

    @Override
    public void onClick(View v) {
        myselfFragment.kefuDialog.dismiss();
    }
}
