/*
 * Shows a month grid as TextViews: each cell prints its day number and is coloured by whether its
 * date is in the shown month and whether its yyyy-MM-dd string appears in the signed list.
 */
package com.talroza.wireless.views.calendar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 签到月历：已签到的日子标红底，非本月的日子灰色
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private final List<CalendarDate> dates;
	private final List<String> signedDates;

	/**
	 * @param signedDates 已签到的日期，yyyy-MM-dd
	 */
	public CalendarGridViewAdapter(List<CalendarDate> dates, List<String> signedDates) {
		this.dates = dates;
		this.signedDates = signedDates;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public CalendarDate getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		// Padding and gravity are set only when a cell is created; text and colours are set on
		// every call so reused cells lose their old state.
		if (cell == null) {
			cell = new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
			cell.setPadding(0, pad, 0, pad);
		}
		CalendarDate date = dates.get(position);
		cell.setText(String.valueOf(date.getSolar().solarDay));
		// Days from the neighbouring months are never marked, even if listed.
		boolean signed = date.isInThisMonth() && signedDates.contains(date.getSolar().getSimpleDate());
		cell.setBackgroundColor(signed ? Color.parseColor("#ff5a60") : Color.TRANSPARENT);
		cell.setTextColor(signed ? Color.WHITE : date.isInThisMonth() ? Color.DKGRAY : Color.LTGRAY);
		return cell;
	}
}
