/*
 * Groups sections into three separate lists named recordings, livings and privates. Each getter
 * returns the list reference set for it, or null if never set, and no list is checked against
 * another.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class PartsGroup implements Serializable{
	private List<SectionInfo> recordings;
	private List<SectionInfo> livings;
	private List<SectionInfo> privates;
	public List<SectionInfo> getRecordings() {
		return recordings;
	}
	public void setRecordings(List<SectionInfo> recordings) {
		this.recordings = recordings;
	}
	public List<SectionInfo> getLivings() {
		return livings;
	}
	public void setLivings(List<SectionInfo> livings) {
		this.livings = livings;
	}
	public List<SectionInfo> getPrivates() {
		return privates;
	}
	public void setPrivates(List<SectionInfo> privates) {
		this.privates = privates;
	}
	
}
