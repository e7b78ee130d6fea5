/*
 * Binds the exam history list: each row reads the activity's historyItems at its position and
 * shows the exam name over its last opened time. Counts and rows come straight from that shared
 * list, so the adapter holds no copy of its own.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 真题历史: the exam's name with the time it was last opened.
 */
class ExamHistoryAdapter extends BaseAdapter {
	final RealExamHistoryActivity activity;
	/**
	 * Formats updateTime as milliseconds since the epoch, as new Date(long) takes it, into a line
	 * such as 2024-05-01 08:30 style "yyyy-MM-dd HH:mm".
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	ExamHistoryAdapter(RealExamHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position serves as one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so only the first use inflates simple_list_item_2 with its
		// text1 and text2 views.
		if (convertView == null) {
			convertView = View.inflate(activity, android.R.layout.simple_list_item_2, null);
		}
		ExamHistoryItem item = activity.historyItems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.examName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText("上次做题：" + timeFormat.format(new Date(item.updateTime)));
		return convertView;
	}
}
