/*
 * Holds one chart point as two plain ints; nothing here checks that correct stays at or below
 * total.
 */
package com.talroza.wireless.beans;

/**
 * 统计图中的一个点：做题总数与答对数
 */
public class CalsInfo {

	private int total;
	private int correct;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCorrect() {
		return correct;
	}

	public void setCorrect(int correct) {
		this.correct = correct;
	}
}
