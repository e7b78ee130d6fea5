package com.talroza.wireless.activities;

import android.app.Activity;
import android.view.View;

import com.talroza.wireless.actionbar.BackAction;

/**
 * Back entry of the exam's action bar. It goes the same way as the back key, so an exam with loaded
 * quizzes asks before closing.
 */
class ActionBarClickListener extends BackAction {
	final RealExamContainerActivity container;

	ActionBarClickListener(RealExamContainerActivity container, Activity activity) {
		super(activity);
		this.container = container;
	}

	@Override
	public void performAction(View view) {
		container.onBackPressed();
	}
}
