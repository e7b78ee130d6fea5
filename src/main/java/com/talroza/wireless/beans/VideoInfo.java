/*
 * Serializable holder for one video entry: its id, picture and video strings, praise and comment
 * counts, a submission time, a share link, a title, the posting User and the ipraised flag. Every
 * field is filled and read through plain setters and getters with no validation.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 视频详情
 */
public class VideoInfo implements Serializable {
	private int id;
	private String pic;
	private String video;
	private int countPraise;
	private int countComment;
	private long subTime;
	private String shareUrl;
	private boolean ipraised;
	private String title;
	private User user;
	/**
	 * refer is another VideoInfo, so entries can nest into a chain. Java serialization of an entry
	 * therefore also writes every VideoInfo reached through refer, along with each one's User.
	 */
	private VideoInfo refer;
	
	public int getCountComment() {
		return countComment;
	}

	public int getCountPraise() {
		return countPraise;
	}
	public int getId() {
		return id;
	}
	public String getPic() {
		return pic;
	}
	public VideoInfo getRefer() {
		return refer;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public long getSubTime() {
		return subTime;
	}

	public String getTitle() {
		return title;
	}
	
	public User getUser() {
		return user;
	}
	
	public String getVideo() {
		return video;
	}
	public boolean isIpraised() {
		return ipraised;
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
	public void setRefer(VideoInfo refer) {
		this.refer = refer;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	
	
}
