/*
 * Serializable holder for one answer option of a question: its id, option text, picture string and
 * an int flag marking the correct answer.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 题目的选项
 */
public class WorkOption implements Serializable {

	private int id;
	private String option;
	private String pic;
	/**
	 * The setter takes any int; nothing here checks that the flag is 1 or another value.
	 */
	private int isAnswer; // 1为正确答案

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}
}
