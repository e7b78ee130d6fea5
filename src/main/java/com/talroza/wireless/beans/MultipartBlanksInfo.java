/*
 * Pairs the expected answer of one blank with the user's typed input; both stay null until set.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 多项填空中的一空
 */
public class MultipartBlanksInfo implements Serializable {

	private String answer;
	private String userInput;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getUserInput() {
		return userInput;
	}

	public void setUserInput(String userInput) {
		this.userInput = userInput;
	}
}
