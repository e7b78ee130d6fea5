/*
 * Completes a download started for an AudioPlayHelper. When the downloaded file sits at the
 * expected local path, playback is started through helper.playInternal using the helper's current
 * layout, URL, id and adapter. Failure or cancellation sets the play layout's state to 2, and
 * cancellation also deletes the local file.
 */
package com.talroza.wireless.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioPlayHelperDownloadCallback extends RequestCallBack<File> {

	final String localPath;
	final AudioPlayHelper helper;

	AudioPlayHelperDownloadCallback(AudioPlayHelper helper, String localPath) {
		this.helper = helper;
		this.localPath = localPath;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File file = responseInfo.result;
		// A result stored anywhere other than localPath is ignored, and playback is not started.
		if(file.getPath().equals(localPath)) {
			helper.playInternal(helper.playLayout, helper.audioUrl, true, helper.id, helper.adapter);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		helper.playLayout.setState(2);
	};

	@Override
	public void onCancelled() {
		super.onCancelled();
		// Removes any partly written file at localPath before the layout state is reset.
		File localFile = new File(localPath);
		if (localFile.exists()) {
			localFile.delete();
		}
		helper.playLayout.setState(2);
	}
}
