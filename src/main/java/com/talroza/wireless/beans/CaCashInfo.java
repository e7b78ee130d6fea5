/*
 * Holds one row of the campus ambassador earnings ranking: a name and the earnings kept as text,
 * not as a number.
 */
package com.talroza.wireless.beans;

/**
 * 校园大使收入排行
 */
public class CaCashInfo {

	private String name;
	private String cash;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}
}
