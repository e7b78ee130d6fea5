/*
 * Listens on TodayTaskActivity for three broadcast actions and updates the task screen for each:
 * add_study_plan passes the chosen study time to setStudyTime, study_task_completed records a
 * finished task and reloads the plan, and task_jiaojuan only reloads the plan.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.common.utils.StringUtils;

class TodayTaskBroadcastReceiver extends BroadcastReceiver {
    final TodayTaskActivity activity;

    TodayTaskBroadcastReceiver(TodayTaskActivity todaytaskactivity) {
        super();
        activity = todaytaskactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("com.talroza.wireless.add_study_plan")) {
            // A missing timeIndex extra reads as -1 and is ignored.
            int timeIndex = intent.getIntExtra("timeIndex", -1);
            if (timeIndex != -1) {
                activity.setStudyTime(timeIndex);
                return;
            }
        } else {
            if (intent != null && intent.getAction().equals("com.talroza.wireless.study_task_completed")) {
                // The task last entered, at lastEnterPosition, is marked status 2 unless that
                // position is -1; the completion screen opens only when a non-empty summary came
                // with the broadcast, and reaching exactly 2 completions also calls signIn(false).
                activity.completedCount++;
                if (activity.lastEnterPosition != -1)
                    activity.displayTasks.get(activity.lastEnterPosition).setStatus(2);
                activity.taskAdapter.notifyDataSetChanged();
                activity.summary = intent.getStringExtra("summary");
                if (!StringUtils.isEmpty(activity.summary) && (activity.taskAdapter == null || activity.taskAdapter != null))
                    activity.openTaskCompleted();
                activity.loadStudyPlan(false, false);
                if (activity.completedCount == 2)
                    activity.signIn(false);
                return;
            }
            if (intent.getAction().equals("com.talroza.wireless.task_jiaojuan"))
                activity.loadStudyPlan(false, false);
        }
    }
}
