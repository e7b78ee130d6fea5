/*
 * Holds one app notice: an identifier, a title, a target address and a read flag that stays false
 * until setReaded(true) is called.
 */
package com.talroza.wireless.beans;

/**
 * 应用通知
 */
public class AppNoticeInfo {

	private String ident;
	private String title;
	private String url;
	private boolean readed;

	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
