/*
 * Holds one daily task: type and status codes, a title, a subtitle, a picture, a URL and a time
 * limit string, with plain accessors. toString returns the title, so a list adapter can show the
 * task directly.
 */
package com.talroza.wireless.beans;

/**
 * 今日任务
 */
public class StudyTaskInfo {

	private int id;
	private int type; // 9 每日活动，11 模考
	private String title;
	private String subInfo;
	private String pic;
	private String url;
	private int status; // 2为已完成
	/**
	 * A String, so any deadline must be parsed by whoever reads it.
	 */
	private String limitTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubInfo() {
		return subInfo;
	}

	public void setSubInfo(String subInfo) {
		this.subInfo = subInfo;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	/** The row text of the task list (TaskAdapter). */
	@Override
	public String toString() {
		// Returns title as it is, so a task whose title was never set yields null rather than an
		// empty string.
		return title;
	}
}
