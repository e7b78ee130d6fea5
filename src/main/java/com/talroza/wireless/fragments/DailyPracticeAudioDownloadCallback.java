/*
 * Tracks the audio download for DailyPracticeFragment and writes its progress into downloadButton.
 * On success it swaps the button for the player controls and the loop button, then starts
 * playback.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 练习题音频下载回调：下载完成后显示播放控件并开始播放，失败时可点击重试。
 */
class DailyPracticeAudioDownloadCallback extends RequestCallBack<File> {

	final DailyPracticeFragment fragment;

	DailyPracticeAudioDownloadCallback(DailyPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// A total of 0 would divide by zero, so the progress text waits until a length is known.
		// For example, 512 of 2048 bytes shows 25%.
		if (total > 0) {
			fragment.downloadButton.setText("下载中...  " + current * 100 / total + "%");
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// After the fragment is detached, the views are left alone and nothing plays.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.downloadButton.setVisibility(View.GONE);
		fragment.playerControls.setVisibility(View.VISIBLE);
		fragment.loopButton.setVisibility(View.VISIBLE);
		fragment.playAudio();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.downloadButton.setText("下载失败，点击重试");
	}
}
