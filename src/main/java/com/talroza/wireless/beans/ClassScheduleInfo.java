/*
 * Holds one month's timetable as a month number and its list of SectionInfo lessons; since the
 * class is Serializable, a non-empty list serializes only if SectionInfo is Serializable too.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 一个月的课表
 */
public class ClassScheduleInfo implements Serializable {

	private int month;
	private List<SectionInfo> courseParts;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public List<SectionInfo> getCourseParts() {
		return courseParts;
	}

	public void setCourseParts(List<SectionInfo> courseParts) {
		this.courseParts = courseParts;
	}
}
