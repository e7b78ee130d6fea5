/*
 * Holds one posted question with its asker, category, text and media, tags, status flags and
 * counters, as a mutable Serializable bean whose getters and setters only store and return values.
 * Counters and the matching per-user flags are separate fields, so updating one never changes the
 * other; callers keep them in step.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineQuestionInfo implements Serializable{

	/**
	 * category and question are nested beans that stay null until set, so reading their fields
	 * needs a null check.
	 */
	private SubjectInfo category;
	private QuestionInfo question;
	private User user;  //提问者信息
	private int id;

	private String content;
	 
	private String title;
	/**
	 * schoolId is a string and qaSchoolName is set separately; nothing here looks one up from the
	 * other.
	 */
	private String schoolId;
	private String shareUrl;
	private ArrayList<String> pics; //大图
	private String video;
	private String audio;
	/**
	 * audioDuration is stored apart from audio, so a null audio with a non-zero duration, or the
	 * reverse, is accepted.
	 */
	private int audioDuration;
	private ArrayList<String> tagsList;
	private ArrayList<String> tagsList2;//返回牛人tag列表
	private long subTime;
	/**
	 * ipraised and ifaved are not tied to countPraise and countFaved. Calling setIpraised(true) on
	 * a question with 4 praises leaves countPraise at 4 until setCountPraise(5) is called.
	 */
	private boolean ipraised;
	private boolean top;
	private boolean hot;
	private boolean cream;
	private boolean ifaved;
	private boolean accept; //是否被我采纳 是否被采纳过
	
	/**
	 * countReplyAll is not derived from firstReply, so a count of 0 can sit beside a non-null
	 * firstReply.
	 */
	private int countReplyAll;
    private int countPraise;
    private int countFaved;
	
	private VideoReplyInfo firstReply;
	private String qaSchoolName;
	
	public SubjectInfo getCategory() {
		return category;
	}
	public void setCategory(SubjectInfo category) {
		this.category = category;
	}
	public QuestionInfo getQuestion() {
		return question;
	}
	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns the stored ArrayList itself, so edits to it change this bean's pics.
	 */
	public ArrayList<String> getPics() {
		return pics;
	}
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
 
	public long getSubTime() {
		return subTime;
	}
	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}
	public int getCountReplyAll() {
		return countReplyAll;
	}
	public void setCountReplyAll(int countReplyAll) {
		this.countReplyAll = countReplyAll;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public boolean isAccept() {
		return accept;
	}
	public void setAccept(boolean accept) {
		this.accept = accept;
	}
	public int getCountPraise() {
		return countPraise;
	}
	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}
	public boolean isTop() {
		return top;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
	public boolean isHot() {
		return hot;
	}
	public void setHot(boolean hot) {
		this.hot = hot;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public boolean isIpraised() {
		return ipraised;
	}
	public void setIpraised(boolean ipraised) {
		this.ipraised = ipraised;
	}
	public boolean isIfaved() {
		return ifaved;
	}
	public void setIfaved(boolean ifaved) {
		this.ifaved = ifaved;
	}
	public VideoReplyInfo getFirstReply() {
		return firstReply;
	}
	public void setFirstReply(VideoReplyInfo firstReply) {
		this.firstReply = firstReply;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public int getAudioDuration() {
		return audioDuration;
	}
	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}
	public ArrayList<String> getTagsList() {
		return tagsList;
	}
	public void setTagsList(ArrayList<String> tagsList) {
		this.tagsList = tagsList;
	}

	public boolean isCream() {
		return cream;
	}
	public void setCream(boolean cream) {
		this.cream = cream;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getQaSchoolName() {
		return qaSchoolName;
	}
	public void setQaSchoolName(String qaSchoolName) {
		this.qaSchoolName = qaSchoolName;
	}
	public int getCountFaved() {
		return countFaved;
	}
	public void setCountFaved(int countFaved) {
		this.countFaved = countFaved;
	}
	/**
	 * tagsList2 is kept apart from tagsList; each setter replaces only its own list reference.
	 */
	public ArrayList<String> getTagsList2() {
		return tagsList2;
	}
	public void setTagsList2(ArrayList<String> tagsList2) {
		this.tagsList2 = tagsList2;
	}

}
