/*
 * Serializable holder for one scheduled live session. It keeps ids for itself and its course, a
 * title, a description, a duration string, a live URL, a teacher User, a countdown value and a
 * start time stored both as a long and as a preformatted string. Only setters and getters touch
 * the fields.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 网课中一次直播
 */
public class VipPartInfo implements Serializable {

	private long countDown;
	private String courseDuration;
	private String courseId;
	private String description;
	/**
	 * id and courseId are strings here, unlike the int ids of the other beans in this package.
	 */
	private String id;
	private String liveUrl;
	/**
	 * startTime, startTimeStr and countDown are stored independently, and no code here derives one
	 * from another. Whoever fills the object must keep them consistent.
	 */
	private long startTime;
	private String startTimeStr;
	private User teacher;
	private String title;
	public VipPartInfo() {
	}
	
	public long getCountDown() {
		return countDown;
	}
	
	public String getCourseDuration() {
		return courseDuration;
	}
	
	public String getCourseId() {
		return courseId;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getId() {
		return id;
	}
	
	public String getLiveUrl() {
		return liveUrl;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public String getStartTimeStr() {
		return startTimeStr;
	}
	
	public User getTeacher() {
		return teacher;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}
	
	public void setCourseDuration(String courseDuration) {
		this.courseDuration = courseDuration;
	}
	
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}
	
	public void setTeacher(User teacher) {
		this.teacher = teacher;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
