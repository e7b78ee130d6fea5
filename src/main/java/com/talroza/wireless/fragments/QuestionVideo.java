/*
 * A Serializable holder for one explanation video: its thumbnail, name and play address, each set
 * and read through plain accessors.
 */
package com.talroza.wireless.fragments;

import java.io.Serializable;

/**
 * 题目讲解视频：缩略图、名称和播放地址
 */
public class QuestionVideo implements Serializable {

	/**
	 * A fixed version id keeps stored or passed instances readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String pic;
	private String name;
	private String url;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
