/*
 * Holds one course review: the reviewer's alias and icon address, a creation time as a long, the
 * review text and the teacher's reply, which stays null until set. The fields have plain
 * accessors, with no checks or conversions between them.
 */
package com.talroza.wireless.beans;

/**
 * 课程评价
 */
public class CourseCommentInfo {

	private String alias;
	private String icon;
	private long ctime;
	private String comments;
	private String teacherReply;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getTeacherReply() {
		return teacherReply;
	}

	public void setTeacherReply(String teacherReply) {
		this.teacherReply = teacherReply;
	}
}
