/*
 * Carries one level description: a grade label, a level label, the credit that level needs and a
 * text description. It has plain getters and setters only, and is Serializable so a whole
 * description can be passed between screens.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 等级说明
 */
public class LevelDes implements Serializable {

	private String grade;
	private String level;
	private int credit; // 所需学分
	private String description;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
