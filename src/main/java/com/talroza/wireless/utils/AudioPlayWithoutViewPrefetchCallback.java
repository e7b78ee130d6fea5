/*
 * Background prefetch callback for AudioPlayHelperWithoutView. A finished download only marks the
 * helper's state as 2 and plays nothing. A failure is ignored, and a cancelled download has its
 * file at localPath deleted.
 */
package com.talroza.wireless.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioPlayWithoutViewPrefetchCallback extends RequestCallBack<File> {

	final String localPath;
	final AudioPlayHelperWithoutView helper;

	AudioPlayWithoutViewPrefetchCallback(AudioPlayHelperWithoutView helper, String localPath) {
		this.helper = helper;
		this.localPath = localPath;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// No path check and no playback happen here; the helper only records that the audio is now
		// available.
		helper.state = 2;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	};

	@Override
	public void onCancelled() {
		super.onCancelled();
		File localFile = new File(localPath);
		if (localFile.exists()) {
			localFile.delete();
		}
	}
}
