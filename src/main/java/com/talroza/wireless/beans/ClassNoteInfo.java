/*
 * Holds one class note: the chapter it belongs to, by id and name, its author, a time as a long,
 * the picture addresses, the like count and whether the current user has liked it.
 */
package com.talroza.wireless.beans;

import java.util.List;

/**
 * 课堂笔记
 */
public class ClassNoteInfo {

	private int partId; // 所属章节
	private String partName;
	private User user;
	private long time;
	private List<String> pics;
	/**
	 * countFaved and ifaved are separate fields and nothing here keeps them in step, so a like
	 * toggled locally must update both together.
	 */
	private int countFaved; // 点赞数
	private boolean ifaved; // 我是否已点赞

	public int getPartId() {
		return partId;
	}

	public void setPartId(int partId) {
		this.partId = partId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public int getCountFaved() {
		return countFaved;
	}

	public void setCountFaved(int countFaved) {
		this.countFaved = countFaved;
	}

	public boolean isIfaved() {
		return ifaved;
	}

	public void setIfaved(boolean ifaved) {
		this.ifaved = ifaved;
	}
}
