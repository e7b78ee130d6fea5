/*
 * Pairs a name with a list of RealExamListData entries in a Serializable bean; the list is stored
 * and returned by reference, and is null until set.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class QuestionHistoryInfo implements Serializable {
	private String name;
	private List<RealExamListData> nctypeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RealExamListData> getNctypeList() {
		return nctypeList;
	}

	public void setNctypeList(List<RealExamListData> nctypeList) {
		this.nctypeList = nctypeList;
	}

}
