/*
 * Tracks one course resource download for DownloadCourseResUtil, copying its state into
 * util.fileInfo and refreshing util.adapter so the list shows progress. onStart marks the file as
 * downloading and raises the shared AppConfig.COURSE_DOWNLOAD_COUNT. Completion is recorded as a
 * boolean preference keyed by the URL's hashCode written as a decimal string.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class CourseResDownloadCallback extends RequestCallBack<File> {
	final DownloadCourseResUtil util;

	CourseResDownloadCallback(DownloadCourseResUtil util) {
		this.util = util;
	}

	@Override
	public void onStart() {
		util.fileInfo.setDownLoading(true);
		// Each start adds one; success, failure and cancel each take one off.
		AppConfig.COURSE_DOWNLOAD_COUNT++;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Requests cancellation once the hosting activity is finishing; the size and progress of
		// this call are still recorded.
		if ((this.util.context instanceof Activity) && ((Activity) this.util.context).isFinishing())
			util.downloadHandler.cancel();
		util.fileInfo.setFileSize(total);
		util.fileInfo.setDownloadProgress(current);
		util.adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		util.fileInfo.setDownLoading(false);
		PreferenceUtils.setPrefBoolean(util.context, util.fileInfo.getUrl().hashCode() + "", true);
		LogUtils.d("downloaded:" + responseInfo.result.getPath());
		util.adapter.notifyDataSetChanged();
		Toast.makeText(util.context, "下载成功", Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onCancelled() {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		// Unlike success and failure, this end state does not refresh the adapter.
		util.fileInfo.setDownLoading(false);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		LogUtils.d(msg);
		// The library reports an already complete file as a failure with this exact message; that
		// case sets the same preference flag as onSuccess.
		if (msg.equals("maybe the file has downloaded completely")) {
			PreferenceUtils.setPrefBoolean(util.context, util.fileInfo.getUrl().hashCode() + "", true);
			Toast.makeText(util.context, "文件已经下载好了", Toast.LENGTH_SHORT).show();
		}
		else
			Toast.makeText(util.context, "下载失败", Toast.LENGTH_SHORT).show();
		util.fileInfo.setDownLoading(false);
		util.adapter.notifyDataSetChanged();
	}
}
