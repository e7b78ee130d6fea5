/*
 * Holds a badge's name and picture address; it is Serializable, so it can be put into an Intent
 * extra or Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 勋章
 */
public class Badge implements Serializable {

	private String name;
	private String pic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
