/*
 * Each getter reads the current time anew from a Calendar in the default time zone.
 */
package com.talroza.wireless.views.calendar;

import java.util.Calendar;

/**
 * 今天的年、月（1-12）、日
 */
public class DateUtils {

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
