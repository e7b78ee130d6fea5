/*
 * Holds a calendar date as plain public fields.
 */
package com.talroza.wireless.views.calendar;

/**
 * 公历日期
 */
public class Solar {
	public int solarYear;
	// 1-12
	public int solarMonth;
	public int solarDay;

	public Solar(int solarYear, int solarMonth, int solarDay) {
		this.solarYear = solarYear;
		this.solarMonth = solarMonth;
		this.solarDay = solarDay;
	}

	/**
	 * @return yyyy-MM-dd
	 */
	public String getSimpleDate() {
		// Month and day are padded to two digits and the year is left as is, so month 3, day 7 end
		// in -03-07.
		return solarYear + "-" + String.format("%02d", solarMonth) + "-" + String.format("%02d", solarDay);
	}
}
