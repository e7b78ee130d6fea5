/*
 * Names one exam degree, with its description and the base experience needed to advance, as a
 * Serializable bean with plain accessors.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class Degree implements Serializable{

	private int base;// 晋级所需要的基础经验
	private String description;// 考级描述
	private String name;
	
	public int getBase() {
		return base;
	}
	public String getDescription() {
		return description;
	}
	public String getName() {
		return name;
	}
	public void setBase(int base) {
		this.base = base;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
