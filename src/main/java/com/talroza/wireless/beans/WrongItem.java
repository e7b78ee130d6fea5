package com.talroza.wireless.beans;

/**
 * 学习报告中的错题: one kind of question with how many of it were answered wrong
 */
public class WrongItem {

	private int id;
	private String name; // 题型名称
	private int count; // 错题数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
