/*
 * Holds one entry of a course's theOpenTimesV2 list as plain Serializable bean fields. Each entry
 * has a string id, the time as both openTimeStr and openTime, and a buyChoiced flag. It also
 * carries recorded, live and private sections in a PartsGroup, plus homework and file lists.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class OpenTimes implements Serializable {
	
	private String id;
	/**
	 * buyChoiced is kept per entry; nothing here stops several entries in one list from all being
	 * true.
	 */
	private boolean buyChoiced;
	private String openTimeStr;
	private String openTime;
	private PartsGroup partsGroup;
	private List<CourseHomework> homeworks;
	private List<CourseFileInfo> files;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isBuyChoiced() {
		return buyChoiced;
	}
	public void setBuyChoiced(boolean buyChoiced) {
		this.buyChoiced = buyChoiced;
	}
	public String getOpenTimeStr() {
		return openTimeStr;
	}
	public void setOpenTimeStr(String openTimeStr) {
		this.openTimeStr = openTimeStr;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public PartsGroup getPartsGroup() {
		return partsGroup;
	}
	public void setPartsGroup(PartsGroup partsGroup) {
		this.partsGroup = partsGroup;
	}
	public List<CourseHomework> getHomeworks() {
		return homeworks;
	}
	public void setHomeworks(List<CourseHomework> homeworks) {
		this.homeworks = homeworks;
	}
	public List<CourseFileInfo> getFiles() {
		return files;
	}
	public void setFiles(List<CourseFileInfo> files) {
		this.files = files;
	}

}
