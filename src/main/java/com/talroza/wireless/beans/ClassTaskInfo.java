/*
 * Serializable bean for the related-homework part of a class home page, pairing a date string with
 * the day's course parts as SectionInfo items and pending homework as CourseHomework items.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 班级主页对应的related作业部分的实体类
 */
public class ClassTaskInfo implements Serializable{
	
	private boolean status;

	/**
	 * 是否有作业
	 */
	private boolean hasHomework;
	/**
	 * 是否有进度
	 */
	private boolean hasCourse;
	/**
	 * 日期
	 */
	private String dateStr;
	/**
	 * 课程，课件
	 */
	private List<SectionInfo> clientCourseParts;
	/**
	 * 今日待做作业
	 */
	private List<CourseHomework> clientCourseHomeworks;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Returns the stored flag only; it is not computed from clientCourseHomeworks, so a null or
	 * empty list and a true flag can coexist unless whoever calls the setters keeps them aligned.
	 */
	public boolean isHasHomework() {
		return hasHomework;
	}

	public void setHasHomework(boolean hasHomework) {
		this.hasHomework = hasHomework;
	}

	public boolean isHasCourse() {
		return hasCourse;
	}

	public void setHasCourse(boolean hasCourse) {
		this.hasCourse = hasCourse;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	/**
	 * Returns the list reference held in the field, not a copy.
	 */
	public List<SectionInfo> getClientCourseParts() {
		return clientCourseParts;
	}

	public void setClientCourseParts(List<SectionInfo> clientCourseParts) {
		this.clientCourseParts = clientCourseParts;
	}

	public List<CourseHomework> getClientCourseHomeworks() {
		return clientCourseHomeworks;
	}

	public void setClientCourseHomeworks(List<CourseHomework> clientCourseHomeworks) {
		this.clientCourseHomeworks = clientCourseHomeworks;
	}
}
