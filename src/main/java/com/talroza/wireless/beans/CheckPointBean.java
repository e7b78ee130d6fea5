/*
 * Holds one level of the challenge: its id, its position, a label, how many users have passed it
 * and whether the current user has passed it.
 */
package com.talroza.wireless.beans;

/**
 * 闯关中的一关
 */
public class CheckPointBean {

	private int id;
	/**
	 * The level's position in the sequence, separate from id; nothing here ties the two together.
	 */
	private int order; // 第几关
	private String label;
	private int passedCount; // 已过关人数
	private boolean ipassed; // 我是否已过关

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPassedCount() {
		return passedCount;
	}

	public void setPassedCount(int passedCount) {
		this.passedCount = passedCount;
	}

	public boolean isIpassed() {
		return ipassed;
	}

	public void setIpassed(boolean ipassed) {
		this.ipassed = ipassed;
	}
}
