/*
 * Handles taps on QuizResultActivity's result grid. The tapped position indexes resultItems, so
 * grid order must match that list, and only that single item is sent to the analysis container.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.beans.QuizItem;

import java.util.ArrayList;

/**
 * 点击题号：opens the analysis of that one question, as a wrong answer or as a plain one.
 */
class GridItemOpenListener implements AdapterView.OnItemClickListener {
	final QuizResultActivity activity;

	GridItemOpenListener(QuizResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuizItem item = activity.resultItems.get(position);
		// The item is wrapped in a one-element list because the container reads its questions as a
		// parcelable list under "content".
		ArrayList<QuizItem> items = new ArrayList<QuizItem>();
		items.add(item);
		Intent intent = new Intent(activity, QuizItemAnalysisContainerActivity.class);
		intent.putParcelableArrayListExtra("content", items);
		// A correct item opens in TYPE_ALL mode and a wrong one in TYPE_WRONG, so only wrong
		// answers are shown as mistakes.
		intent.putExtra("type", item.isCorrect ? QuizItemAnalysisContainerActivity.TYPE_ALL
				: QuizItemAnalysisContainerActivity.TYPE_WRONG);
		activity.startActivity(intent);
	}
}
