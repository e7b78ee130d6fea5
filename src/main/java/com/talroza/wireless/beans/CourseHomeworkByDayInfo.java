/*
 * Serializable bean for one day in the right-hand homework list, grouping that day's
 * CourseHomework items with a display day string, a long daySeconds value and the nowToday and
 * allCompleted flags.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的听课中-右侧对应的实体类
 */
public class CourseHomeworkByDayInfo implements Serializable {
	
	private String day;	//	日期
	private boolean nowToday;	//	 是否今天
	private long daySeconds;	//	这一天的时间戳
	private List<CourseHomework> homeworks;
	/**
	 * Stored as given and never recomputed from the didStatus of the items in homeworks, so the
	 * two can disagree unless whoever calls the setters keeps them aligned.
	 */
	private boolean allCompleted; //	是否所有作业已完成

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public boolean isNowToday() {
		return nowToday;
	}

	public void setNowToday(boolean nowToday) {
		this.nowToday = nowToday;
	}

	public long getDaySeconds() {
		return daySeconds;
	}

	public void setDaySeconds(long daySeconds) {
		this.daySeconds = daySeconds;
	}

	public List<CourseHomework> getHomeworks() {
		return homeworks;
	}

	public void setHomeworks(List<CourseHomework> homeworks) {
		this.homeworks = homeworks;
	}

	public boolean isAllCompleted() {
		return allCompleted;
	}

	public void setAllCompleted(boolean allCompleted) {
		this.allCompleted = allCompleted;
	}
	
	
	

}
