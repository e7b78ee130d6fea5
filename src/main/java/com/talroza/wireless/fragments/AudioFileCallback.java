/*
 * Download listener for WordMemorizePageFragment's pronunciation file: success plays the
 * downloaded path, and failure shows a toast.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.actorframework.FileDownloadActor;

/**
 * 单词发音下载：下载完成后马上播放，失败时提示。 The actor reports on the main thread.
 */
class AudioFileCallback extends FileDownloadActor.StateListener {

	final WordMemorizePageFragment fragment;

	AudioFileCallback(WordMemorizePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSucceed(String filePath) {
		// Playback is skipped if the fragment is no longer attached when the download ends.
		if (fragment.getActivity() != null) {
			fragment.playAudioFile(filePath);
		}
	}

	@Override
	public void onFailed() {
		fragment.showToast("发音下载失败");
	}
}
