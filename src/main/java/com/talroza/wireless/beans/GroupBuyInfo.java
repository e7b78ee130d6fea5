/*
 * Holds one group purchase: an id, its user, a deadline as a long and an opening time as a string,
 * and nothing here converts between the two time forms. It is Serializable, so it can go into an
 * Intent extra.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 组团信息
 */
public class GroupBuyInfo implements Serializable {

	private int id;
	private User user;
	private long deadLine;
	private String openTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(long deadLine) {
		this.deadLine = deadLine;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
}
