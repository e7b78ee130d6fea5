/*
 * Holds one cell of a month grid: its date and whether that date falls in the month the grid
 * shows.
 */
package com.talroza.wireless.views.calendar;

/**
 * 月历上的一格：日期，以及是否属于所显示的月份（首尾几格是上月、下月的日子）
 */
public class CalendarDate {
	private final Solar solar;
	private final boolean inThisMonth;

	public CalendarDate(Solar solar, boolean inThisMonth) {
		this.solar = solar;
		this.inThisMonth = inThisMonth;
	}

	public Solar getSolar() {
		return solar;
	}

	public boolean isInThisMonth() {
		return inThisMonth;
	}
}
