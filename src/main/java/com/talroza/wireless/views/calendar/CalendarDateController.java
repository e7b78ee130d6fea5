/*
 * Builds a month grid as whole weeks from Sunday, starting with the week of the 1st and stopping
 * when a week would start outside the month, so it returns 28, 35 or 42 cells.
 */
package com.talroza.wireless.views.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生成一个月的月历格子：从该月1日所在周的周日排到最后一天所在周的周六
 */
public class CalendarDateController {

	/**
	 * @param month 1-12
	 */
	public static List<CalendarDate> getCalendarDate(int year, int month) {
		List<CalendarDate> dates = new ArrayList<CalendarDate>();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// Back to the Sunday that starts the first week.
		calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
		do {
			for (int i = 0; i < 7; i++) {
				int cellMonth = calendar.get(Calendar.MONTH) + 1;
				dates.add(new CalendarDate(new Solar(calendar.get(Calendar.YEAR), cellMonth,
						calendar.get(Calendar.DAY_OF_MONTH)), cellMonth == month));
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		} while (calendar.get(Calendar.MONTH) + 1 == month);
		return dates;
	}
}
