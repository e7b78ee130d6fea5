/*
 * Holds one key and value pair of a daily-task share, both as strings; it is Serializable, so it
 * can be placed in an Intent extra.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 每日任务分享中的一项
 */
public class DailyTaskShareInfo implements Serializable {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
