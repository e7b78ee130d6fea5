/*
 * One reward record: a time stored as a long, a message and a count, with plain getters and
 * setters and no validation.
 */
package com.talroza.wireless.beans;

/**
 * 获得小红花的记录
 */
public class SignInfo {

	private long time;
	private String message;
	private int count;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
