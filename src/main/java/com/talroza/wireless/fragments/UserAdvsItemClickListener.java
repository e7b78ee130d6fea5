/*
 * Opens the user ad entry tapped in the study-plan list. Entries of type 2 are exam tests: a
 * handed-in test opens HomeworkResultActivity with its count, id and questions, and an unsubmitted
 * one opens WebViewActivity at its pre-test URL. Any other type navigates to the entry's URL.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.UserAdvsInfo;

class UserAdvsItemClickListener implements AdapterView.OnItemClickListener {
	final StudyPlanNewFragment fragment;
	
	UserAdvsItemClickListener(StudyPlanNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes userAdvsList directly, so the list must match the adapter's rows.
		UserAdvsInfo info = fragment.userAdvsList.get(position);
		if(info.getType() == 2) {
			if(info.isHasHandin()) {
				//已交卷
				AppConfig.isCompleteAnswer = true;
				Bundle bundle = new Bundle();
				bundle.putString("courseHomeworkCount", info.getCourseHomeworkCount());
				bundle.putString("examTestId", info.getExamTestId());
				bundle.putString("examTestQuestions", info.getExamTestQuestions());
				bundle.putBoolean("isHomework", false);
				fragment.openActivity(HomeworkResultActivity.class, bundle);
			} else {
				//未交卷
				Bundle bundle = new Bundle();
				bundle.putString("URL", info.getExamTestUrlBefore());
				bundle.putString("examTestId", info.getExamTestId());
				bundle.putString("examTestQuestions", info.getExamTestQuestions());
				bundle.putBoolean("isHomework", false);
				fragment.openActivity(WebViewActivity.class, bundle);
			}
		} else {
			AppManager.getAppManager().gotoActivity(fragment.getActivity(), info.getUrl());
		}
	}
}
