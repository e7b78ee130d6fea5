/*
 * Tracks the audio download for QuestionCommonFragment. Progress is written onto the download
 * button as a percentage. On success, the button is swapped for the ready row and play button, and
 * playback starts unless the download was an automatic one. On failure, the button offers a retry.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class QuestionDownloadCallback extends RequestCallBack<File> {

    final QuestionCommonFragment questionCommonFragment;

    QuestionDownloadCallback(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<File> arg0) {
        LogUtils.d(arg0.result.getPath() + "");
        // Automatic downloads only prepare the audio. Playback starts here only for a download the
        // user asked for.
        if (!questionCommonFragment.autoDownloading) {
            questionCommonFragment.playAudio();
        }
        questionCommonFragment.downloadButton.setVisibility(View.GONE);
        questionCommonFragment.audioReadyRow.setVisibility(View.VISIBLE);
        questionCommonFragment.audioPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // A failure is logged and the button tells the user the download can be tried again.
        LogUtils.d(arg1);
        questionCommonFragment.downloadButton.setText("下载失败，点击重试");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);

        // The button's drawables are cleared so only the progress text shows.
        questionCommonFragment.downloadButton.setCompoundDrawables(null, null, null, null);
        // Multiplying before dividing keeps integer precision. Example: 512000 of 2048000 gives
        // 51200000 / 2048000 = 25%, while dividing first would give 0.
        questionCommonFragment.downloadButton.setText("下载中...  " + current * 100 / total + "%");
    }
}
