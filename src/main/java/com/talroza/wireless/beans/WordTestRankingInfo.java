/*
 * Plain holder for one row of a word-test ranking: an int id, icon and alias strings, and a
 * percent kept as a string rather than a number.
 */
package com.talroza.wireless.beans;

/**
 * 单词测试排行
 */
public class WordTestRankingInfo {

	private int id;
	private String icon;
	private String alias;
	private String percent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
