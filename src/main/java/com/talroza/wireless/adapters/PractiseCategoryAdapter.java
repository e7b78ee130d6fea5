/*
 * Shows each test as one numbered group with its item count, numbering groups from 1 in list
 * order.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.beans.Test;

import java.util.List;

/**
 * 专项题分组: one row per test, e.g. "第2组（15题）".
 */
public class PractiseCategoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<Test> tests;

	public PractiseCategoryAdapter(Context context, List<Test> tests) {
		this.context = context;
		this.tests = tests;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list.
		return tests == null ? 0 : tests.size();
	}

	@Override
	public Test getItem(int position) {
		return tests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each test's own id, not from its position.
		return tests.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is a single TextView, which is why the row itself is cast to
			// TextView below.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText("第" + (position + 1) + "组（" + tests.get(position).items.size() + "题）");
		return convertView;
	}
}
