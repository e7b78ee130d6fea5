/*
 * Feeds QuizResultActivity's resultItems into a grid of square number cells, one cell per item.
 * Each call reads the activity's list directly rather than keeping a copy of it.
 */
package com.talroza.wireless.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.views.SquareGridTextView;

/**
 * 答题结果的题号格子：答对的题号绿色，答错的题号红色
 */
class ResultGridAdapter extends BaseAdapter {
	final QuizResultActivity activity;

	ResultGridAdapter(QuizResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.resultItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.resultItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps the size, gravity and background set when it was created, so only
		// the text and colour are set for each position.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new SquareGridTextView(activity);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(16);
			cell.setBackgroundResource(R.drawable.mylistviewstyle);
		}
		// Numbers follow submission order, starting at 1.
		cell.setText(String.valueOf(position + 1));
		cell.setTextColor(activity.resultItems.get(position).isCorrect ? 0xff3cb371 : 0xfffe676b);
		return cell;
	}
}
