/*
 * Carries one post shown in the square feed: title, text, tags, checkpoint, a single picture and a
 * thumbnail list, video, linked question id and text, recommendation flag, type, counts, praise
 * state and author. Like the other beans here, it is only private fields with getters and setters,
 * and it is Serializable as a whole, including its author.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SquareArticleInfo implements Serializable{

	private String checkpoint;//知识点
	private String content;//内容
	private int countComment;//评论数
	private int countPraise;//喜欢数
	private int id;
	private boolean ipraised;// 自己是否已点过赞
    /**
     * pic holds one address while pics holds a list; the two are independent, and either can be
     * set alone.
     */
    private String pic;//地址
    private ArrayList<String> pics;//缩略图
	/**
	 * Unlike in BlackboardInfo, the question here is plain text plus a separate questionId rather
	 * than a nested object.
	 */
	private String question;
	private int questionId;
	/**
	 * An int flag; this class fixes no meaning for its values.
	 */
	private int rmd;//推荐标记
	private String shareUrl;
	private long subTime;//发布时间
    private String title;//标题
    private String tags;//标签
    private int type;//类型
    private User user;//发布内容的人
    private String video;
	 
	public String getCheckpoint() {
		return checkpoint;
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
	 * The is-prefixed boolean getter means bean tools and JSON mapping see the property as
	 * ipraised.
	 */
	public boolean isIpraised() {
		return ipraised;
	}
	public String getPic() {
		return pic;
	}
	public ArrayList<String> getPics() {
		return pics;
	}
	
	public String getQuestion() {
		return question;
	}
	public int getQuestionId() {
		return questionId;
	}
	
	public int getRmd() {
		return rmd;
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
    public String getTitle() {
 		return title;
 	}
    
    public int getType() {
		return type;
	}
	public User getUser() {
		return user;
	}
	public String getVideo() {
		return video;
	}
	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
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
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Stores the given ArrayList reference, not a copy, so later changes to that list show here.
	 */
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
	
	public void setQuestion(String question) {
		this.question = question;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public void setRmd(int rmd) {
		this.rmd = rmd;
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
    public void setTitle(String title) {
 		this.title = title;
 	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	
    
}
