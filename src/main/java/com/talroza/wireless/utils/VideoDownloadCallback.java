/*
 * Tracks one video section download for DownloadVideoUtil, copying its state into util.section and
 * refreshing util.adapter. onStart marks the section as downloading and raises the shared
 * AppConfig.COURSE_DOWNLOAD_COUNT. On success the downloaded file is renamed into
 * AppConfig.IMAGE_CACHE_DIR under the video's hashCode, a preference keyed by that hash marks it
 * downloaded, and the section is saved to cache_video.db.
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

class VideoDownloadCallback extends RequestCallBack<File> {
	final DownloadVideoUtil util;

	VideoDownloadCallback(DownloadVideoUtil util) {
		this.util = util;
	}

	@Override
	public void onStart() {
		util.section.setDownLoading(true);
		// Balanced by the decrement in onSuccess, onFailure and onCancelled.
		AppConfig.COURSE_DOWNLOAD_COUNT++;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Requests cancellation once the hosting activity is finishing; the size and progress of
		// this call are still applied.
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
		// If the rename fails, the user sees a failure toast and neither the preference nor the
		// database row is written, though the count was already lowered.
		if (!responseInfo.result.renameTo(new File(AppConfig.IMAGE_CACHE_DIR + "/"
				+ util.section.getVideo().hashCode()))) {
			Toast.makeText(util.context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(util.context, "下载成功", Toast.LENGTH_SHORT).show();
		// 记下已下载，目录据此显示“已下载”
		PreferenceUtils.setPrefBoolean(util.context, util.section.getVideo().hashCode() + "", true);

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


	@Override
	public void onFailure(HttpException error, String msg) {
		AppConfig.COURSE_DOWNLOAD_COUNT--;
		LogUtils.d(msg);
		// This message marks a file the library found already complete; the section is saved to
		// the database, but unlike onSuccess no preference flag is set.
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
