package com.talroza.wireless.activities;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * One audio file downloaded: in the offline package it counts as done and the next one follows;
 * on the word card the word's sound plays as soon as it is there.
 */
class AudioDownloadCallback extends RequestCallBack<File> {
	final CheckPointActivity checkPoint;
	final WordMemorizeActivity1 wordCard;
	final String url;

	AudioDownloadCallback(CheckPointActivity activity) {
		this.checkPoint = activity;
		this.wordCard = null;
		this.url = null;
	}

	AudioDownloadCallback(WordMemorizeActivity1 activity, String url) {
		this.checkPoint = null;
		this.wordCard = activity;
		this.url = url;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		if (wordCard != null) {
			wordCard.playLocalAudio(url);
		} else {
			checkPoint.downloadedCount++;
			checkPoint.downloadHandler.sendEmptyMessage(CheckPointActivity.DOWNLOADING);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (wordCard != null) {
			wordCard.showToast("音频读取失败");
		} else {
			// Paused, so a click on the entry goes on from this file.
			CheckPointActivity.downloadState = CheckPointActivity.DOWNLOADSTOP;
			checkPoint.downloadStatus.setText("下载失败，点击继续");
		}
	}
}
