/*
 * Holds one comment on a post: the commenting user and the text, both null until set.
 */
package com.talroza.wireless.beans;

/**
 * 动态的评论
 */
public class DynasReplyInfo {

	private User user;
	private String content;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
