/*
 * Stores one unsent request, its address and its params as text, as a row of an xUtils database
 * table.
 */
package com.talroza.wireless.beans;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * 未能发出的请求，存在数据库中待以后重发
 */
public class HttpRequestInfo {

	/**
	 * This is the primary key and it is not auto-incremented, so setId must give each row a unique
	 * id before it is saved.
	 */
	@Id
	@NoAutoIncrement
	private long id;
	private String httpUrl;
	private String params;

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setId(long id) {
		this.id = id;
	}
}
