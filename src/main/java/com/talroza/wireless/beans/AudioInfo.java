/*
 * Holds the address of one audio clip in an offline audio package.
 */
package com.talroza.wireless.beans;

/**
 * 离线音频包中的一个音频
 */
public class AudioInfo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
