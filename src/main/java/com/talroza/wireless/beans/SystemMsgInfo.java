/*
 * Stores a system message's id, time and text; time and text have setters, id has none.
 */
package com.talroza.wireless.beans;

/**
 * 系统消息，存在 SystemMsgInfo.db 中
 */
public class SystemMsgInfo {

	private int id;
	private long time;
	private String text;

	public void setTime(long time) {
		this.time = time;
	}

	public void setText(String text) {
		this.text = text;
	}
}
