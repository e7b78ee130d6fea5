package com.talroza.wireless.actorframework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talroza.wireless.android.cache.CacheHelper;

/**
 * Turns a download actor's messages into its listener's calls on the looper's thread. Messages of
 * a stopped actor are dropped.
 */
class CallbackHandler extends Handler {
	final FileDownloadActor actor;

	CallbackHandler(FileDownloadActor actor, Looper looper) {
		super(looper);
		this.actor = actor;
	}

	@Override
	public void handleMessage(Message msg) {
		if (actor.isShutdown() || actor.mActorStateListener == null) {
			return;
		}
		switch (msg.what) {
		case FileDownloadActor.DOWNLOAD_PROGRESS:
			actor.mActorStateListener.onProgress(msg.arg1);
			break;
		case FileDownloadActor.DOWNLOAD_DONE:
			actor.mActorStateListener.onSucceed(CacheHelper.instance.getFilePath(actor.url));
			break;
		case FileDownloadActor.DOWNLOAD_FAILED:
			actor.mActorStateListener.onFailed();
			break;
		default:
			break;
		}
	}
}
