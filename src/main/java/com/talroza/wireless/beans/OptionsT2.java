/*
 * Holds one option of a grammar ordering question: its own id, tag and answer, plus three fields
 * that record what the user picked and whether that pick was correct. Nothing here compares the
 * answer with the pick. setUserChoicedCorrect must be called by the code that does the comparison.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 语法排序题的选项
 */
public class OptionsT2 implements Serializable {

	private int id;
	private String tag;
	private String answer;
	/**
	 * The user-choice fields start as null, 0 and false until the user's pick is recorded.
	 */
	private String userChoicedAnswer;
	private int userChoicedId;
	private boolean userChoicedCorrect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getUserChoicedAnswer() {
		return userChoicedAnswer;
	}

	public void setUserChoicedAnswer(String userChoicedAnswer) {
		this.userChoicedAnswer = userChoicedAnswer;
	}

	public int getUserChoicedId() {
		return userChoicedId;
	}

	public void setUserChoicedId(int userChoicedId) {
		this.userChoicedId = userChoicedId;
	}

	public boolean isUserChoicedCorrect() {
		return userChoicedCorrect;
	}

	public void setUserChoicedCorrect(boolean userChoicedCorrect) {
		this.userChoicedCorrect = userChoicedCorrect;
	}
}
