/*
 * Completes a download for AudioPlayHelperWithoutView. Any success sets the helper's state to 2.
 * When the result is at the expected local path, it also hides the optional progress bar and plays
 * the helper's audioUrl. Cancellation deletes the file at localPath, and failure does nothing.
 */
package com.talroza.wireless.utils;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioPlayWithoutViewDownloadCallback extends RequestCallBack<File> {

	final String localPath;
	final AudioPlayHelperWithoutView helper;

	AudioPlayWithoutViewDownloadCallback(AudioPlayHelperWithoutView helper, String localPath) {
		this.helper = helper;
		this.localPath = localPath;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File file = responseInfo.result;

		// State is set before the path check, so it changes even when the file was saved
		// elsewhere.
		helper.state = 2;
		if(file.getPath().equals(localPath)) {
			// The progress bar is optional, and a null one is skipped.
			if(helper.progressBar != null) {
				helper.progressBar.setVisibility(View.GONE);
			}
			helper.playInternal(helper.audioUrl);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	};

	@Override
	public void onCancelled() {
		super.onCancelled();
		// Deletes the partly written file so that only a completed download remains at localPath.
		File localFile = new File(localPath);
		if (localFile.exists()) {
			localFile.delete();
		}
	}
}
