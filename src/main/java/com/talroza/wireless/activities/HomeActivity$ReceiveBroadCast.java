package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 系统消息和动态消息的广播接收实体类
public class HomeActivity$ReceiveBroadCast extends BroadcastReceiver {

	final HomeActivity activity;
	
	public HomeActivity$ReceiveBroadCast(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.talroza.wireless.show_sirenzhujiao")) {
			activity.examTestId = intent.getStringExtra("examTestId");
			activity.examTestUrlBefore = intent.getStringExtra("examTestUrlBefore");
			activity.examTestUrlAfter = intent.getStringExtra("examTestUrlAfter");
			activity.examTestQuestions = intent.getStringExtra("examTestQuestions");
			// 显示测试提示框
			activity.showExamDialog();
		} else {
			activity.showNotifyPoint();
		}
	}

}
