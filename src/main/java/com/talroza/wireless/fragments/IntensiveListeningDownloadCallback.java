/*
 * Receives the result of a file download for IntensiveListeningFragment. A successful download
 * logs the saved file path and starts playback right away. A failure only logs the message, so
 * nothing is played and the user sees no feedback. Progress updates go to the base class
 * unchanged.
 */
package com.talroza.wireless.fragments;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class IntensiveListeningDownloadCallback extends RequestCallBack<File> {

    final IntensiveListeningFragment intensiveListeningFragment;

    IntensiveListeningDownloadCallback(final IntensiveListeningFragment intensiveListeningFragment) {
        this.intensiveListeningFragment = intensiveListeningFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<File> arg0) {
        LogUtils.d(arg0.result.getPath() + "");
        intensiveListeningFragment.startPlayback();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        LogUtils.d(arg1);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
}
