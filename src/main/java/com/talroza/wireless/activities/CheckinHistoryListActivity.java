/*
 * loadContent builds ten rows, each made by splitting a fixed date-time string at its space. It
 * fills the summary line with the fixed totals 10 and 6 and hands the rows to an adapter, which
 * binds each row's date and time into a recycled list item view.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录界面
 *
 */
public class CheckinHistoryListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_history_list_view);
		BackAction backAction = new BackAction(this);
		initActionBar("签到记录", backAction, null, null);
		
		loadContent();
	}
	
	private void loadContent() {
		int totleCount = 10;
		int segCount = 6;
		List<Item> items = new ArrayList<Item>();
		for (int i = 0; i < 10; i++) {
			String data = "2014-1-1 12:30";
			String[] dateTimes = data.split(" ");
			// split always returns at least one element, so this holds; a string with no space
			// gives a date only, and time stays null.
			if (dateTimes.length >= 1) {
				Item item = new Item();
				item.date = dateTimes[0];
				if (dateTimes.length > 1) {
					item.time = dateTimes[1];
				}
				
				items.add(item);
			}
		}
		
		TextView summaryView = (TextView) findViewById(R.id.sign_summary);
		// The %d placeholders take totleCount and then segCount, so the text shows 10 days in
		// total and 6 consecutive days.
		summaryView.setText(String.format("亲~你已累计签到%d天! 最近连续签到%d天!", totleCount, segCount));
		
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new Adapter(items));
	}

	
	class Adapter extends BaseAdapter {

		List<Item> mItems;
		
		public Adapter(List<Item> items) {
			super();
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id because the rows have no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				// Inflated only when no recycled view is passed in; the lookups below run again on
				// every bind.
				convertView = getLayoutInflater().inflate(R.layout.signed_list_item, null);
			}
			Item item = mItems.get(position);
			
			TextView dateView = (TextView) convertView.findViewById(R.id.sign_date);
			TextView timeView = (TextView) convertView.findViewById(R.id.sign_time);
			
			dateView.setText(item.date);
			// An empty or null time leaves the time view's existing text untouched.
			if (!TextUtils.isEmpty(item.time)) {
				timeView.setText(item.time);
			}
			
			return convertView;
		}
		
	}
	
	
	class Item {
		String date;
		String time;
	}
}
