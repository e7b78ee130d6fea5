package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the fragment's unread dots each time the registered unread-message broadcast arrives.
 */
public class MyselfFragment$ReceiveBroadCast extends BroadcastReceiver {
    final MyselfFragment fragment;

    public MyselfFragment$ReceiveBroadCast(MyselfFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.showNotifyPoint();
    }
}
