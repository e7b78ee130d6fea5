/*
 * Carries one posted blackboard entry: its text, thumbnails, tags, author, linked question,
 * comment list and the praise and comment counts. All state sits in private fields reached only
 * through plain getters and setters. The class is Serializable so an instance can be stored or
 * passed as a whole, which also serialises its nested question, author and comments.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlackboardInfo implements Serializable{

	private String checkpoint;//知识点
	/**
	 * Holds the comment entries themselves; countComment is a separate number, and nothing here
	 * keeps the two in step.
	 */
	private List<VideoReplyInfo> comments;
	private String content;//内容
	private int countComment;//评论数
	private int countPraise;//喜欢数
	private int id;
	private boolean ipraised;// 自己是否已点过赞
	private ArrayList<String> pics;//缩略图
	private QuestionInfo question;
	private String shareUrl;
	/**
	 * Kept as a raw long; no conversion or formatting happens in this class.
	 */
	private long subTime;//发布时间
	private String tags;//标签
	private User user;//发布内容的人
	
	public String getCheckpoint() {
		return checkpoint;
	}
	public List<VideoReplyInfo> getComments() {
		return comments;
	}
	public String getContent() {
		return content;
	}
	public int getCountComment() {
		return countComment;
	}
	public int getCountPraise() {
		return countPraise;
	}
	public int getId() {
		return id;
	}
	/**
	 * The getter uses the is-prefix form for a boolean, so bean tools and JSON mapping see the
	 * property as ipraised.
	 */
	public boolean isIpraised() {
		return ipraised;
	}
	
	public ArrayList<String> getPics() {
		return pics;
	}
	public QuestionInfo getQuestion() {
		return question;
	}

	public String getShareUrl() {
		return shareUrl;
	}
	public long getSubTime() {
        return subTime;
    }
	
    public String getTags() {
		return tags;
	}
	public User getUser() {
		return user;
	}
	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
	}
	public void setComments(List<VideoReplyInfo> comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}
	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setIpraised(boolean ipraised) {
		this.ipraised = ipraised;
	}
	/**
	 * Takes an ArrayList rather than any List, so callers must pass that concrete type; the
	 * reference is stored as given.
	 */
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
	
	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}
	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public void setSubTime(long subTime) {
        this.subTime = subTime;
    }
	
    public void setTags(String tags) {
		this.tags = tags;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	
}
