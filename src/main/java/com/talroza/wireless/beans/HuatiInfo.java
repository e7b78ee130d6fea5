/*
 * Holds one topic name; BeanFactory.getHuatiList parses a data array into a list of these.
 */
package com.talroza.wireless.beans;

/**
 * 动态话题
 */
public class HuatiInfo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
