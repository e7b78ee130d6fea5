/*
 * Reacts to four broadcast actions on StudyPlanNewFragment. Adding a study plan sets the chosen
 * study time. A category change refreshes the label, the user and the plan. A completed task
 * updates progress and the task list, may show a summary and may trigger sign-in. A task_jiaojuan
 * action reloads the plan.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;

class StudyPlanReceiver extends BroadcastReceiver {
	final StudyPlanNewFragment fragment;
	
	StudyPlanReceiver(StudyPlanNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction().equals("com.talroza.wireless.add_study_plan")) {
			int timeIndex = intent.getIntExtra("timeIndex", -1);
			// An index of -1 means the extra was absent, so no time is set.
			if(timeIndex != -1) {
				fragment.setStudyTime(timeIndex);
			}
		} else if (intent != null && intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")) {
			String category = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL");
			fragment.categoryLabel.setText(category);
			fragment.user = UserAccount.getInstance().getUser();
			fragment.loadStudyPlan(false, false);
		} else if (intent != null && intent.getAction().equals("com.talroza.wireless.study_task_completed")) {
			fragment.completedCount++;
			fragment.updateProgress();
			// lastEnterPosition is range-checked against visibleTasks before that row's status is
			// set to 2.
			if(fragment.lastEnterPosition != -1 && fragment.lastEnterPosition < fragment.visibleTasks.size()) {
				fragment.visibleTasks.get(fragment.lastEnterPosition).setStatus(2);
			}
			fragment.taskAdapter.notifyDataSetChanged();
			fragment.summary = intent.getStringExtra("summary");
			if(!StringUtils.isEmpty(fragment.summary) &&
				(fragment.taskAdapter == null || fragment.taskAdapter != null)) {
				fragment.openTaskCompleted();
			}
			fragment.loadStudyPlan(false, false);
			// Sign-in starts only when the count reaches exactly 2, not on later completions.
			if(fragment.completedCount == 2) {
				fragment.signIn(false);
			}
		} else if(intent.getAction().equals("com.talroza.wireless.task_jiaojuan")) {
			fragment.loadStudyPlan(false, false);
		}
	}
}
