/*
 * A file download callback that, once a file is saved, broadcasts a media-scan request for its
 * path so the system media index includes it. Start, progress and failure events are ignored.
 */
package com.talroza.wireless.utils;

import android.content.Intent;
import android.net.Uri;

import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

final class MediaScanDownloadCallback extends RequestCallBack<File> {
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}
	
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		LogUtils.d("downloaded:" + responseInfo.result.getPath());
		// The scanner intent takes a URI, so the absolute path is prefixed with the file scheme.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + responseInfo.result.getPath()));
		TKOnlineApplication.context().sendBroadcast(intent);
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
	}
	
}
