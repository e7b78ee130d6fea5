/*
 * Shows a month grid for class tasks: a day in the shown month with a task whose date string
 * equals its yyyy-MM-dd gets a dot under its number, and the cell at selectedIndex is drawn blue.
 * The constructor picks today's cell when today is in the month; setSeletedIndex moves the
 * selection and redraws the grid.
 */
package com.talroza.wireless.views.calendar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.beans.ClassTaskInfo;

import java.util.List;

/**
 * 课程表月历：有作业的日子下面标一个点，选中的日子蓝底；开始时选中今天（若在本月）
 */
public class ClassScheduleCalendarAdapter extends BaseAdapter {
	private final List<CalendarDate> dates;
	private final List<ClassTaskInfo> classTasks;
	/**
	 * -1 selects no cell; it stays so when today is not in the shown month.
	 */
	private int selectedIndex = -1;

	public ClassScheduleCalendarAdapter(List<CalendarDate> dates, List<ClassTaskInfo> classTasks) {
		this.dates = dates;
		this.classTasks = classTasks;
		String today = new Solar(DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay()).getSimpleDate();
		for (int i = 0; i < dates.size(); i++) {
			// Only an in-month cell can match today, since cells of other months carry other
			// dates.
			if (dates.get(i).isInThisMonth() && dates.get(i).getSolar().getSimpleDate().equals(today)) {
				selectedIndex = i;
			}
		}
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	public void setSeletedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	private boolean hasTask(String date) {
		// A null task list means no day has a task.
		if (classTasks != null) {
			for (ClassTaskInfo task : classTasks) {
				if (date.equals(task.getDateStr())) {
					return true;
				}
			}
		}
		return false;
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
		if (cell == null) {
			cell = new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
			cell.setPadding(0, pad, 0, pad);
		}
		CalendarDate date = dates.get(position);
		boolean task = date.isInThisMonth() && hasTask(date.getSolar().getSimpleDate());
		// A cell without a task still gets the line break, so every cell has two lines and the
		// same height.
		cell.setText(date.getSolar().solarDay + (task ? "\n•" : "\n"));
		boolean selected = position == selectedIndex;
		cell.setBackgroundColor(selected ? Color.parseColor("#3AA8FF") : Color.TRANSPARENT);
		cell.setTextColor(selected ? Color.WHITE : date.isInThisMonth() ? Color.DKGRAY : Color.LTGRAY);
		return cell;
	}
}
