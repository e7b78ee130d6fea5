/*
 * Container for the class data of one course, holding a CourseClzGroup as both clzGroup and
 * clzMaster, plus a CourseNotice and a CourseLogistics. Each nested object is null until its
 * setter runs, so callers must check before reading through it. Getters return the stored object
 * itself.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 我的听课--左侧  对应服务端的课程班级的实体类
 */
public class CourseClzInfos implements Serializable {

	private CourseClzGroup clzGroup;
	private CourseClzGroup clzMaster;
	private CourseNotice notice;
	private CourseLogistics logistics;
	
	public CourseLogistics getLogistics() {
		return logistics;
	}


	public void setLogistics(CourseLogistics logistics) {
		this.logistics = logistics;
	}


	public CourseClzGroup getClzMaster() {
		return clzMaster;
	}

	public void setClzMaster(CourseClzGroup clzMaster) {
		this.clzMaster = clzMaster;
	}

	public CourseClzGroup getClzGroup() {
		return clzGroup;
	}

	public void setClzGroup(CourseClzGroup clzGroup) {
		this.clzGroup = clzGroup;
	}

	public CourseNotice getNotice() {
		return notice;
	}

	public void setNotice(CourseNotice notice) {
		this.notice = notice;
	}

	
}
