package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 继续做历史中的真题: the saved answers of the exam are restored by the exam screen.
 */
class ExamHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final RealExamHistoryActivity activity;

	ExamHistoryItemClickListener(RealExamHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, RealExamContainerActivity.class);
		intent.putExtra("itemId", activity.historyItems.get(position).examId);
		activity.startActivity(intent);
	}
}
