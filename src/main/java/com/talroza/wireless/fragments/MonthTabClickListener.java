/*
 * Holds one month tab's position. On click, it moves the schedule fragment's pager, reached
 * through the adapter, to that page.
 */
package com.talroza.wireless.fragments;

import android.view.View;

class MonthTabClickListener implements View.OnClickListener {
	final ClassScheduleNavAdapter adapter;
	final int position;
	
	MonthTabClickListener(ClassScheduleNavAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.pager.setCurrentItem(position);
	}
}
