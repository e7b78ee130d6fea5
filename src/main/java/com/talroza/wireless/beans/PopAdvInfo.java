/*
 * Holds the two URLs of a home-page pop-up advertisement, url and clickUrl, as a Serializable pair
 * with plain accessors.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 首页弹出广告
 */
public class PopAdvInfo implements Serializable {

	private String url;
	private String clickUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
}
