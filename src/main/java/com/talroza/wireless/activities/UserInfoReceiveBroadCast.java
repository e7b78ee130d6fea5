package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录用户的资料改过后（notifyuserinfo），重建个人中心页面，按新资料重新显示
 */
class UserInfoReceiveBroadCast extends BroadcastReceiver {
	final OtherCenterActivity activity;

	UserInfoReceiveBroadCast(OtherCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// initView reads the saved user again; onDestroy unregisters this receiver first.
		activity.recreate();
	}
}
