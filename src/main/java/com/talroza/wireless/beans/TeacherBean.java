/*
 * Describes a teacher: id, alias and avatar, city, a teacher code, two chat ids, a share URL, a
 * video count, and lists of teaching subjects, videos, blackboards and courses. It is
 * Serializable, so it can be passed whole between screens. Serializing it also writes every nested
 * list, which works only if each element type is Serializable as well.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师
 */
public class TeacherBean implements Serializable {

	private int id;
	private String alias;
	private String icon;
	private String city;
	private String invitekey; // 教师编号
	/**
	 * huanxinId and huanxinGroupId are two independent Strings; either may be null until set.
	 */
	private String huanxinId;
	private String huanxinGroupId;
	private String shareUrl;
	/**
	 * Stored apart from videos, so nothing keeps it equal to videos.size().
	 */
	private int videoCount;
	/**
	 * Declared as ArrayList while the other three lists use List, so its setter accepts only an
	 * ArrayList.
	 */
	private ArrayList<SubjectInfo> teachingCategorys;
	private List<VideoInfo> videos;
	private List<BlackboardInfo> blackboards;
	private List<CourseInfo> courses;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getInvitekey() {
		return invitekey;
	}

	public void setInvitekey(String invitekey) {
		this.invitekey = invitekey;
	}

	public String getHuanxinId() {
		return huanxinId;
	}

	public void setHuanxinId(String huanxinId) {
		this.huanxinId = huanxinId;
	}

	public String getHuanxinGroupId() {
		return huanxinGroupId;
	}

	public void setHuanxinGroupId(String huanxinGroupId) {
		this.huanxinGroupId = huanxinGroupId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public ArrayList<SubjectInfo> getTeachingCategorys() {
		return teachingCategorys;
	}

	public void setTeachingCategorys(ArrayList<SubjectInfo> teachingCategorys) {
		this.teachingCategorys = teachingCategorys;
	}

	public List<VideoInfo> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

	public List<BlackboardInfo> getBlackboards() {
		return blackboards;
	}

	public void setBlackboards(List<BlackboardInfo> blackboards) {
		this.blackboards = blackboards;
	}

	/**
	 * Each list getter returns the stored list itself, so a caller's changes affect this bean.
	 */
	public List<CourseInfo> getCourses() {
		return courses;
	}

	public void setCourses(List<CourseInfo> courses) {
		this.courses = courses;
	}
}
