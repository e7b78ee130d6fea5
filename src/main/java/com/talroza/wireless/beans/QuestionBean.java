/*
 * Holds one online question: the asker, category, submit time, a status code, text, an optional
 * picture and share string, and the list of question and answer entries that follow it.
 */
package com.talroza.wireless.beans;

import java.util.List;

/**
 * 在线提问；response 依次为提问与回答
 */
public class QuestionBean {

	private int id;
	private User user;
	private Category category;
	private long subTime;
	private int status; // 1为已回答
	private String content;
	/**
	 * A single picture reference, whereas PostReplyInfo keeps a list.
	 */
	private String pic;
	private String share;
	/**
	 * getResponse returns this list itself, so adding to it changes the bean; it is null until
	 * setResponse is called.
	 */
	private List<QuestionAndAnswerBean> response;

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

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public List<QuestionAndAnswerBean> getResponse() {
		return response;
	}

	public void setResponse(List<QuestionAndAnswerBean> response) {
		this.response = response;
	}
}
