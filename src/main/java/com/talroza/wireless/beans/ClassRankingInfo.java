/*
 * Serializable bean for one entry of a class ranking, filled field by field through setters and
 * read back through getters. Nothing is validated or defaulted beyond Java's zero, false and null,
 * so lists and strings stay null until set. Every list getter hands back the stored reference
 * itself, so a caller that edits a returned list changes this bean.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/** 排行榜
 */
public class ClassRankingInfo  implements Serializable {
	
	private boolean ifaved;
	private int score;
	private String icon;
	private String alias;
	private List<String> todayHwksDone;
	private List<String> todayHwksUndid;
	
	/**
	 * Held as one string rather than two numbers, so a caller needing the signed count or the
	 * class size must parse it.
	 */
	private String countSigned; 			// 累计打卡人数/班级总人数
	private boolean todaySigned; 			// 是否今日已打卡

	private int id;
	private int countFav; // 赠送小奖品的数量
	private List<String> picsNote;
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getCountFav() {
		return countFav;
	}

	public void setCountFav(int countFav) {
		this.countFav = countFav;
	}

	public List<String> getPicsNote() {
		return picsNote;
	}

	public void setPicsNote(List<String> picsNote) {
		this.picsNote = picsNote;
	}

	/**
	 * The boolean getter uses the is prefix, so bean tools see the property as ifaved.
	 */
	public boolean isIfaved() {
		return ifaved;
	}

	public void setIfaved(boolean ifaved) {
		this.ifaved = ifaved;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public List<String> getTodayHwksDone() {
		return todayHwksDone;
	}

	public void setTodayHwksDone(List<String> todayHwksDone) {
		this.todayHwksDone = todayHwksDone;
	}

	public List<String> getTodayHwksUndid() {
		return todayHwksUndid;
	}

	public void setTodayHwksUndid(List<String> todayHwksUndid) {
		this.todayHwksUndid = todayHwksUndid;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCountSigned() {
		return countSigned;
	}

	public void setCountSigned(String countSigned) {
		this.countSigned = countSigned;
	}

	public boolean isTodaySigned() {
		return todaySigned;
	}

	public void setTodaySigned(boolean todaySigned) {
		this.todaySigned = todaySigned;
	}
}
