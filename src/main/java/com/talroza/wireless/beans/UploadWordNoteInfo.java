/*
 * One vocabulary-book word to upload: the word, a type code, a category and a degree, each a plain
 * field with getters and setters.
 */
package com.talroza.wireless.beans;

/**
 * 上传的生词本单词；type 1 单词测试，2 课程，3 类别
 */
public class UploadWordNoteInfo {

	private String word;
	private int type;
	/**
	 * category and degree are ints with no range check here, so the caller must supply valid
	 * values.
	 */
	private int category;
	private int degree;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}
}
