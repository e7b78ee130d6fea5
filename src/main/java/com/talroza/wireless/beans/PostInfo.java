/*
 * Serializable post record holding author data, text, times, a reply count, a circle, picture
 * strings, a list of replies and an int array, with the id marked for the xUtils database layer.
 * The getters hand back the stored list and array themselves, so edits made through them change
 * this post.
 */
package com.talroza.wireless.beans;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostInfo  implements Serializable{
	@Id @NoAutoIncrement
	private int id;
	/**
	 * Serialization also writes user, circle and replys, so their classes must be Serializable or
	 * writeObject throws NotSerializableException.
	 */
	private User user;
	private String title;
	private String content;
	private int newsUserId;
	private String userName;
	private String userIcon;
	private Date date;
	private long subTime;
	private int countResponse;
	private CircleInfo circle;
	private ArrayList<String> pics;
	private List<PostReplyInfo> replys;
	private int[] rmd;
	
	public int getId() {
		return id;
	}
	public User getUser() {
		return user;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	
	public long getSubTime() {
		return subTime;
	}
	public int getCountResponse() {
		return countResponse;
	}
	public CircleInfo getCircle() {
		return circle;
	}
	public ArrayList<String> getPics() {
		return pics;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNewsUserId(int newsUserId) {
		this.newsUserId = newsUserId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	
	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}
	public void setCountResponse(int countResponse) {
		this.countResponse = countResponse;
	}
	public void setCircle(CircleInfo circle) {
		this.circle = circle;
	}
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
	public List<PostReplyInfo> getReplys() {
		return replys;
	}
	public void setReplys(List<PostReplyInfo> replys) {
		this.replys = replys;
	}
	public int[] getRmd() {
		return rmd;
	}
	public void setRmd(int[] rmd) {
		this.rmd = rmd;
	}
	
}
