/*
 * Follows an audio file download for a question page. While bytes arrive, it replaces the download
 * text's icon with a progress percentage. On success it prepares the audio unless it is already
 * prepared, then swaps the download text for the player views. A failure is only logged.
 */
package com.talroza.wireless.fragments;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

  final QuestionCommonFragment2 fragment;

  DownloadCallback(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ResponseInfo<File> arg0) {
    // 下载成功
    LogUtils.d(arg0.result.getPath() + "");
    if (!fragment.audioPrepared) {
      fragment.prepareAudio();
    }

    fragment.downloadText.setVisibility(View.GONE);
    fragment.playerLayout.setVisibility(View.VISIBLE);
    fragment.playerControls.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFailure(HttpException arg0, String arg1) {
    LogUtils.d(arg1);
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading) {
    super.onLoading(total, current, isUploading);
    fragment.downloadText.setCompoundDrawables(null, null, null, null);
    // Example: 300 of 1200 bytes gives 300*100/1200 = 25%. Multiplying before dividing in long
    // arithmetic keeps whole-percent steps instead of rounding down to 0.
    fragment.downloadText.setText(
        "下载中...  " + current * 100 / total + "%");
  }

}
