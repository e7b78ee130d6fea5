/*
 * Holds one course reminder: the course name, a numeric status, a start time already formatted as
 * text, and the content, with plain getters and setters.
 */
package com.talroza.wireless.beans;

/**
 * 课程提醒
 */
public class NoticeInfo {

	private String courseName;
	/**
	 * The status is a bare int; no value is interpreted inside this class.
	 */
	private int status;
	/**
	 * Kept as a String, so no date parsing or time-zone handling happens here.
	 */
	private String startTimeStr;
	private String content;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
