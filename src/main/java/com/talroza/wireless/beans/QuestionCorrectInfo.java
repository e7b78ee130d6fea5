/*
 * Marks one corrected span of answer text by its start and end offsets plus a type code.
 */
package com.talroza.wireless.beans;

/**
 * 批改中的一处：start 到 end 的文字，type 1 为正确
 */
public class QuestionCorrectInfo {

	/**
	 * Plain ints with no check that start is not after end or that both fit the text.
	 */
	private int start;
	private int end;
	private int type;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
