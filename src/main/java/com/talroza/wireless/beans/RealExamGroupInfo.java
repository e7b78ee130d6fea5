/*
 * Wraps a list of past-exam entries under a single value field and holds nothing else.
 */
package com.talroza.wireless.beans;

import java.util.List;

/**
 * 真题分组
 */
public class RealExamGroupInfo {

	private List<RealExamListData> value;

	public List<RealExamListData> getValue() {
		return value;
	}

	public void setValue(List<RealExamListData> value) {
		this.value = value;
	}
}
