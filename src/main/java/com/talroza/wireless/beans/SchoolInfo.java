/*
 * Describes a school in the alumni circle by its id, name, badge image URL and post count, with
 * plain accessors.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 学校（校友圈）
 */
public class SchoolInfo implements Serializable {

	/**
	 * The id is a String, so compare ids with equals rather than ==.
	 */
	private String id;
	private String name;
	private String url; // 校徽
	private int count; // 帖子数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
