/*
 * Holds one label as two plain strings with no link kept between them; either stays null until
 * set.
 */
package com.talroza.wireless.beans;

/**
 * 干货标签：tag 显示，value 请求时使用
 */
public class GanhuoLabelInfo {

	private String tag;
	private String value;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
