/*
 * When a cached request succeeds, logs the response, deletes the stored request record through
 * DbUtils and then calls HttpRequestUtil.sendCacheHttpRequest; failures do nothing, so the record
 * stays stored.
 */
package com.talroza.wireless.utils;

import com.talroza.wireless.beans.HttpRequestInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

final class CacheDeleteListener extends OnHttpLoadListener {
	final DbUtils dbUtils;

	final HttpRequestInfo requestInfo;

	CacheDeleteListener(DbUtils dbUtils, HttpRequestInfo requestInfo) {
		this.dbUtils = dbUtils;
		this.requestInfo = requestInfo;
	}

	@Override
	public void onSuccess(String json) {
		LogUtils.e("============================================" + json);
		try {
			// Deleting first means a delete exception skips the resend call; either exception is
			// only printed.
			this.dbUtils.delete(this.requestInfo);
			HttpRequestUtil.sendCacheHttpRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String msg) {

	}
}
