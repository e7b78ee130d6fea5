/*
 * Receives the list of offline audio files for CheckPointActivity, resets the progress counter and
 * starts the batch download.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.AudioInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 离线音频包列表: the list of audio files ("data") is kept on the screen and the download starts
 * with the first file not yet done.
 */
class AudioBatchCallback extends RequestCallBack<String> {
	final CheckPointActivity activity;

	AudioBatchCallback(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			// A null parse result gets the generic failure message; otherwise a false success flag
			// shows the server's messages.
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			List<AudioInfo> list = JSON.parseArray(obj.getString("data"), AudioInfo.class);
			if (list == null || list.isEmpty()) {
				activity.showToast("暂无音频包");
				return;
			}
			// The list is replaced rather than appended to and the counter is zeroed, so a
			// repeated fetch counts again from the start of the new list.
			activity.audioList.clear();
			activity.audioList.addAll(list);
			activity.downloadedCount = 0;
			activity.startDownload();
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("获取失败");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast(R.string.network_error);
	}
}
