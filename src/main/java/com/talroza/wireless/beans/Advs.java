/*
 * Holds one advertisement, a carousel picture or a notice, as four plain strings with no checks;
 * it is Serializable, so it can be put into an Intent extra or a Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 广告（轮播图、公告）
 */
public class Advs implements Serializable {

	private String url; // 图片地址
	private String clickUrl; // 点击后打开的地址
	private String title;
	private String icon;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
