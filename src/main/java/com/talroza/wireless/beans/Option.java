/*
 * One answer choice of a challenge question, stored as text plus an int answer flag, and
 * Serializable along with its Subject.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 闯关题目的选项
 */
public class Option implements Serializable {

	private String option; // 选项内容
	private int isAnswer; // 1为正确答案

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}
}
