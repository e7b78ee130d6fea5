/*
 * Turns a picked date into a year-month-day string joined by dashes and submits it through the
 * home fragment.
 */
package com.talroza.wireless.fragments;

import android.widget.DatePicker;

import com.talroza.wireless.views.MyDatePicker.OnDateSetListener;

/**
 * 日期选择监听
 * */
class HomeDateSetListener implements OnDateSetListener {
	final HomeFragment fragment;

	HomeDateSetListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is zero-based, so 1 is added and both parts are padded to two digits;
		// month 0 and day 5 become "01" and "05".
		fragment.submitDatetime(year + "-"
				+ String.format("%02d", (monthOfYear + 1)) + "-"
				+ String.format("%02d", (dayOfMonth)));
	}
}
