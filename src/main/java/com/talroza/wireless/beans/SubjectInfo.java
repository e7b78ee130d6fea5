package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 科目（作业科目、老师所教科目）
 */
public class SubjectInfo implements Serializable {

	private int id;
	private String name;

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

	@Override
	public String toString() {
		// ArrayAdapter shows this text in the subject list.
		return name;
	}
}
