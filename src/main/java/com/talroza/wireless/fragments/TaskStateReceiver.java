package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 作业状态更新广播：重新加载当前月份的课表，作业的完成状态随之更新。 The reload goes through the
 * error layout's click, the page's own reload path.
 */
class TaskStateReceiver extends BroadcastReceiver {

	final ClassScheduleNewFragment111111 fragment;

	TaskStateReceiver(ClassScheduleNewFragment111111 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.talroza.wireless.update_practice_state".equals(intent.getAction()) && fragment.emptyLayout != null) {
			fragment.onClick(fragment.emptyLayout);
		}
	}
}
