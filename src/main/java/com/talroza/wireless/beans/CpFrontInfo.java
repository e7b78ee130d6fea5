/*
 * Holds one page of a level's introduction: a type code, with the values named above, and its
 * text.
 */
package com.talroza.wireless.beans;

/**
 * 关卡说明中的一页：type 1 标题，2 描述，3 例题
 */
public class CpFrontInfo {

	private int type;
	private String str;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
