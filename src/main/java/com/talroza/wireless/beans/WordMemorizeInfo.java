/*
 * Serializable record of a word-memorizing position, made of a type code, a day index and a word
 * index.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 单词记忆信息
 */
public class WordMemorizeInfo implements Serializable{
	private int type;
	private int dayIndex;
	private int wordIndex;
	private int id;

	public WordMemorizeInfo() {

	}

	/**
	 * Sets the three position values; id keeps its default of zero.
	 */
	public WordMemorizeInfo(int type, int dayIndex, int wordIndex) {
		this.type = type;
		this.dayIndex = dayIndex;
		this.wordIndex = wordIndex;
	}

	public int getDayIndex() {
		return dayIndex;
	}

	public int getType() {
		return type;
	}

	public int getWordIndex() {
		return wordIndex;
	}

	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWordIndex(int wordIndex) {
		this.wordIndex = wordIndex;
	}
}
