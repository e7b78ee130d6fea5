/*
 * Tracks sentence mastery for one name as ed out of total, both plain ints with no check that ed
 * stays within total or that total is above 0.
 */
package com.talroza.wireless.beans;

/**
 * 句子掌握进度
 */
public class SentenceInfo {

	private String name;
	private int ed; // 已掌握
	private int total;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEd() {
		return ed;
	}

	public void setEd(int ed) {
		this.ed = ed;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
