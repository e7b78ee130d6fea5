/*
 * Holds one interest circle as sent by the server: a numeric id, a name, a picture address and a
 * post count, with plain accessors and no checks; it is Serializable, so it can be placed in an
 * Intent extra or Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 圈子
 */
public class CircleInfo implements Serializable {

	private int id;
	private String name;
	private String imgUrl;
	private int forumCount; // 帖子数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getForumCount() {
		return forumCount;
	}

	public void setForumCount(int forumCount) {
		this.forumCount = forumCount;
	}
}
