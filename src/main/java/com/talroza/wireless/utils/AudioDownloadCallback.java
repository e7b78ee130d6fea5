/*
 * Handles the result of an xUtils download of a word's audio file. A finished download plays the
 * cached audio for ReadWordUtil.downloadUrl, and a failed one shows a short toast; start and
 * progress events are ignored.
 */
package com.talroza.wireless.utils;

import android.widget.Toast;

import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class AudioDownloadCallback extends RequestCallBack<File> {

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<File> fileInfo) {
		// Plays by the shared static URL rather than the returned file, so it depends on
		// downloadUrl still naming the requested word.
		ReadWordUtil.playCachedAudio(ReadWordUtil.downloadUrl);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(TKOnlineApplication.context(), "音频读取失败", Toast.LENGTH_SHORT).show();
	};

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

}
