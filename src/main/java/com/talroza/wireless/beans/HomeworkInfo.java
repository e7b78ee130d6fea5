/*
 * Holds one homework: an id, a title, a creation time as a long, a question count, an int status
 * and a validity flag.
 */
package com.talroza.wireless.beans;

/**
 * 作业
 */
public class HomeworkInfo {

	private int id;
	private String title;
	private long createTime;
	private int questionCount;
	/**
	 * Any value other than 2, including the default 0, is not the evaluated state named in the
	 * comment.
	 */
	private int status; // 2为已出评
	/**
	 * Stays false until set.
	 */
	private boolean valid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
