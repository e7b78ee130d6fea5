/*
 * Serializable, all-string holder describing one showcased student: name, icon, university, two
 * score strings, description, videos and two tags. Each field is a plain getter and setter pair
 * with no checks, so any value, null included, is stored as given.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 高徒（学员）
 */
public class XueyuanInfo implements Serializable {

	private String name;
	private String icon;
	private String university;
	/**
	 * Both scores are strings, so no arithmetic or range check applies to them here.
	 */
	private String scoreRs;
	private String scoreUp;
	private String description;
	private String videos;
	/**
	 * Tags sit in two fixed slots, so holding a third tag needs a new field.
	 */
	private String tag1;
	private String tag2;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUniversity() {
		return university;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public String getScoreRs() {
		return scoreRs;
	}

	public void setScoreRs(String scoreRs) {
		this.scoreRs = scoreRs;
	}

	public String getScoreUp() {
		return scoreUp;
	}

	public void setScoreUp(String scoreUp) {
		this.scoreUp = scoreUp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}
}
