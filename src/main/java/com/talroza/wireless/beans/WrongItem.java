package com.talroza.wireless.beans;

/**
 * 学习报告中的错题
 */
public class WrongItem {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
