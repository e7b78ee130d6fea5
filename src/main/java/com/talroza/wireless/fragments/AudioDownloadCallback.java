package com.talroza.wireless.fragments;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 题目音频下载完成：the question's sound plays at once; a failed download can be tried again.
 */
class AudioDownloadCallback extends RequestCallBack<File> {
	final TodoTitleFragment todoTitle;
	final RealExamFragmentNew realExam;

	AudioDownloadCallback(TodoTitleFragment fragment) {
		this.todoTitle = fragment;
		this.realExam = null;
	}

	AudioDownloadCallback(RealExamFragmentNew fragment) {
		this.todoTitle = null;
		this.realExam = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		if (todoTitle != null) {
			// Playback is skipped once the fragment has left its activity.
			if (todoTitle.getActivity() != null)
				todoTitle.playAudio();
		} else if (realExam.getActivity() != null) {
			realExam.audioDownloadText.setVisibility(View.GONE);
			realExam.playerControls.setVisibility(View.VISIBLE);
			realExam.audioTip.setVisibility(View.VISIBLE);
			realExam.audioButton.setVisibility(View.VISIBLE);
			realExam.playAudio();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (todoTitle != null) {
			todoTitle.resetAudio();
			todoTitle.audioStatusView.setText("下载失败，点击重试");
		} else {
			// For the exam page only the text changes here; its other views keep their state.
			realExam.audioDownloadText.setText("下载失败，点击重试");
		}
	}
}
