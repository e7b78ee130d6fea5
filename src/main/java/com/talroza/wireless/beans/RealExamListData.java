/*
 * One row in a past-exam list: an id, a name, a numbering label and a mock-exam URL, with plain
 * getters and setters and no validation.
 */
package com.talroza.wireless.beans;

/**
 * 真题（练习）列表项
 */
public class RealExamListData {

	private int id;
	private String name;
	private String numberName;
	/**
	 * May be null; nothing here checks it before a caller uses it.
	 */
	private String mokaoUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumberName() {
		return numberName;
	}

	public void setNumberName(String numberName) {
		this.numberName = numberName;
	}

	public String getMokaoUrl() {
		return mokaoUrl;
	}

	public void setMokaoUrl(String mokaoUrl) {
		this.mokaoUrl = mokaoUrl;
	}
}
