/*
 * Holds one post in the friends feed: an id, the author, a time as a long, the text, one picture
 * address, the reply and like counts, whether the current user liked it and who did, a
 * recommendation code and a hot flag. Because it is Serializable, serializing it needs User to be
 * Serializable as well.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 考友动态
 */
public class ExamDiaryFrirendsNewsBean implements Serializable {

	private int id;
	private User user;
	private long subTime;
	private String content;
	private String pic;
	private int replysCount;
	private int praise; // 点赞数
	/**
	 * praise, ipraised and praiseUsers are three separate fields; nothing here keeps the count
	 * equal to the list's size, so a like toggled locally must update all three.
	 */
	private boolean ipraised; // 我是否已点赞
	private List<User> praiseUsers;
	/**
	 * A plain int; the comment names the recommended values, and any other value, including the
	 * default 0, is not among them.
	 */
	private int rmd; // 9、10为推荐
	private boolean hot;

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

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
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

	public int getReplysCount() {
		return replysCount;
	}

	public void setReplysCount(int replysCount) {
		this.replysCount = replysCount;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public boolean isIpraised() {
		return ipraised;
	}

	public void setIpraised(boolean ipraised) {
		this.ipraised = ipraised;
	}

	public List<User> getPraiseUsers() {
		return praiseUsers;
	}

	public void setPraiseUsers(List<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public int getRmd() {
		return rmd;
	}

	public void setRmd(int rmd) {
		this.rmd = rmd;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
