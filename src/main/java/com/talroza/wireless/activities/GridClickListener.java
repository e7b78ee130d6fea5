package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * The grid's listener while no answers were submitted: there is nothing to analyse yet.
 */
class GridClickListener implements AdapterView.OnItemClickListener {
	final QuizResultActivity activity;

	GridClickListener(QuizResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showToast("本次练习没有提交的题目");
	}
}
