/*
 * xUtils download callback for the welcome screen that only logs the saved file's path on success.
 * Start, progress and failure events are ignored.
 */
package com.talroza.wireless.activities;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

	final WelcomeActivity activity;
	DownloadCallback(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onStart() {
		
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// responseInfo.result is the File the download was written to.
		LogUtils.d("downloaded:"+responseInfo.result.getPath());
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}

}
