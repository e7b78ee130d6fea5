/*
 * Drives a question's audio download. Progress goes to downloadText, success swaps that text for
 * the audio controls and starts playAudio, and failure leaves a retry text in downloadText.
 * Success is ignored once the fragment has left its activity.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 作业题音频下载回调：下载完成后显示播放控件并开始播放，失败时可点击重试。
 */
class WorkQuestionAudioDownloadCallback extends RequestCallBack<File> {

	final WorkQuestionFragment fragment;

	WorkQuestionAudioDownloadCallback(WorkQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (total > 0) {
			// Multiplying before dividing keeps the long math exact: 300 of 1200 bytes gives 25%.
			// An unknown total of 0 or less shows nothing and avoids a division by zero.
			fragment.downloadText.setText("下载中...  " + current * 100 / total + "%");
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.downloadText.setVisibility(View.GONE);
		fragment.audioControls.setVisibility(View.VISIBLE);
		fragment.audioTag.setVisibility(View.VISIBLE);
		fragment.audioToggleView.setVisibility(View.VISIBLE);
		fragment.playAudio();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.downloadText.setText("下载失败，点击重试");
	}
}
