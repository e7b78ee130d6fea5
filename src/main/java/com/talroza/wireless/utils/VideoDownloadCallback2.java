/*
 * Tracks one video section download for DownloadVideoUtil2, copying size and progress into
 * util.section and refreshing util.adapter on each update. onStart marks the section as
 * downloading and raises the shared AppConfig.COURSE_DOWNLOAD_COUNT. On success the file is
 * renamed into AppConfig.IMAGE_CACHE_DIR under the video's hashCode and the section is saved to
 * cache_video.db; none of these callbacks writes a downloaded preference.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class VideoDownloadCallback2 extends RequestCallBack<File> {
	final DownloadVideoUtil2 util;

	VideoDownloadCallback2(DownloadVideoUtil2 util) {
		this.util = util;
	}

	@Override
	public void onStart() {
		util.section.setDownLoading(true);
		// Taken back off in onSuccess, onFailure and onCancelled.
		AppConfig.COURSE_DOWNLOAD_COUNT++;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Cancellation is requested if the hosting activity is finishing, yet this update is still
		// applied to the section.
		if ((this.util.context instanceof Activity) && ((Activity) this.util.context).isFinishing())
			util.downloadHandler.cancel();
		util.section.setFileSize(total);
		util.section.setDownloadProgress(current);
		util.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancelled() {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		util.section.setDownLoading(false);
		util.adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		util.section.setDownLoading(false);
		LogUtils.d("downloaded:" + responseInfo.result.getPath());
		util.adapter.notifyDataSetChanged();
		// A failed rename ends here with a failure toast, leaving the database untouched.
		if (!responseInfo.result.renameTo(new File(AppConfig.IMAGE_CACHE_DIR + "/"
				+ util.section.getVideo().hashCode()))) {
			Toast.makeText(util.context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(util.context, "下载成功", Toast.LENGTH_SHORT).show();

		try {
			// A new DbUtils is created for each save; any exception is only printed, and the
			// download still counts as finished.
			DbUtils dbUtils = DbUtils.create(util.context, "cache_video.db");
			/**
			 * 存数据库
			 */
			dbUtils.saveOrUpdate(util.section);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onFailure(HttpException error, String msg) {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		LogUtils.d(msg);
		// The library's message for an already complete file is treated like success, and the
		// section is saved to the database.
		if (msg.equals("maybe the file has downloaded completely")) {
			Toast.makeText(util.context, "文件已经下载好了", Toast.LENGTH_SHORT).show();
			try {
				DbUtils dbUtils = DbUtils.create(util.context, "cache_video.db");
				/**
				 * 存数据库
				 */
				dbUtils.saveOrUpdate(util.section);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
			Toast.makeText(util.context, "下载失败", Toast.LENGTH_SHORT).show();
		util.section.setDownLoading(false);
		util.adapter.notifyDataSetChanged();
	}
}
