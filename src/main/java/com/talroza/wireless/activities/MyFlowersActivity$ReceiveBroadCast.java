package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyFlowersActivity$ReceiveBroadCast extends BroadcastReceiver {
    final MyFlowersActivity activity;

    public MyFlowersActivity$ReceiveBroadCast(final MyFlowersActivity myFlowersActivity) {
        super();
        this.activity = myFlowersActivity;
    }

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// The intent is not read. Any matching broadcast refetches the user for the activity.
		activity.getUserInfo(activity);
	}

}
