/*
 * Locates one question with a display label and four index fields, and is Serializable so a
 * position can be passed as one object.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 题号索引：index1 大题，index2 小题（-1 为无），index0 分组后的页，index3 页的题数
 */
public class QuestionIndexInfo implements Serializable {

	private String label;
	private int index0;
	private int index1;
	/**
	 * Code that uses this as a list index must first test for -1.
	 */
	private int index2;
	/**
	 * A String while the other indices are ints, so the count must be parsed before any
	 * arithmetic.
	 */
	private String index3;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIndex0() {
		return index0;
	}

	public void setIndex0(int index0) {
		this.index0 = index0;
	}

	public int getIndex1() {
		return index1;
	}

	public void setIndex1(int index1) {
		this.index1 = index1;
	}

	public int getIndex2() {
		return index2;
	}

	public void setIndex2(int index2) {
		this.index2 = index2;
	}

	public String getIndex3() {
		return index3;
	}

	public void setIndex3(String index3) {
		this.index3 = index3;
	}
}
