/*
 * Holds one exam category: a numeric id, a display label, a description and a vocabulary size, all
 * with plain accessors and no checks; it is Serializable, so a category can be placed in an Intent
 * extra or Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 考试类别（学习主题）
 */
public class CategoryInfo implements Serializable {

	private int id;
	private String label;
	private String des; // 类别描述
	private int wordCount; // 词汇量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}
}
