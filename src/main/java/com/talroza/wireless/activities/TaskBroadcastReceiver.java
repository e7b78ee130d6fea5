package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 今日任务页面的广播：设置了学习时间、完成了一项任务、交卷
 */
class TaskBroadcastReceiver extends BroadcastReceiver {
	final TodayTaskActivity activity;

	TaskBroadcastReceiver(TodayTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.talroza.wireless.add_study_plan".equals(action)) {
			// -1 marks a missing extra, so the study time is left unchanged.
			int timeIndex = intent.getIntExtra("timeIndex", -1);
			if (timeIndex != -1)
				activity.setStudyTime(timeIndex);
		} else if ("com.talroza.wireless.study_task_completed".equals(action)) {
			activity.completedCount++;
			activity.summary = intent.getStringExtra("summary");
			// The row entered last is shown as done (status 2) at once.
			if (activity.lastEnterPosition != -1 && activity.displayTasks != null
					&& activity.lastEnterPosition < activity.displayTasks.size()) {
				activity.displayTasks.get(activity.lastEnterPosition).setStatus(2);
				activity.taskAdapter.notifyDataSetChanged();
			}
			// Reads the counters and lastEnterPosition, then clears lastEnterPosition.
			activity.openTaskCompleted();
			// Counters come again from the server; the list itself is kept.
			activity.loadStudyPlan(true, false);
		} else if ("com.talroza.wireless.task_jiaojuan".equals(action)) {
			activity.loadStudyPlan(false, false);
		}
	}
}
