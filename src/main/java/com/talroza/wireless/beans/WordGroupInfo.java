/*
 * Mutable holder for one group's counts: how many answers were correct and how many words the part
 * holds.
 */
package com.talroza.wireless.beans;

/**
 * 单词计划中的一组
 */
public class WordGroupInfo {

	private int countCorrect;
	private int countWordsInPart;

	public int getCountCorrect() {
		return countCorrect;
	}

	public void setCountCorrect(int countCorrect) {
		this.countCorrect = countCorrect;
	}

	public int getCountWordsInPart() {
		return countWordsInPart;
	}

	public void setCountWordsInPart(int countWordsInPart) {
		this.countWordsInPart = countWordsInPart;
	}
}
