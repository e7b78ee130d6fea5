/*
 * Describes one reply in a post thread: its id, author, content, submit time, a type code, an
 * optional quoted reply and a list of attached picture URLs.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子的回复；refer 为被引用的回复
 */
public class PostReplyInfo implements Serializable {

	private int id;
	private User user;
	private String content;
	/**
	 * A long with no unit fixed in this class.
	 */
	private long subTime;
	private int type; // 1为非引用式回复
	/**
	 * Same type as this class, so a reply can carry the reply it quotes, and serializing one reply
	 * writes the whole quoted chain.
	 */
	private PostReplyInfo refer;
	/**
	 * Declared as ArrayList, which is Serializable, rather than as the List interface.
	 */
	private ArrayList<String> pics;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public PostReplyInfo getRefer() {
		return refer;
	}

	public void setRefer(PostReplyInfo refer) {
		this.refer = refer;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
}
