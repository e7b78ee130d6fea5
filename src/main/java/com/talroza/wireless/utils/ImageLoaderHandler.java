/*
 * A handler on the loader thread that submits the loader's next task to its executor for each
 * message, then waits for a permit. Dispatch therefore stalls until a BitmapLoadTask releases one.
 */
package com.talroza.wireless.utils;

import android.os.Handler;
import android.os.Message;

class ImageLoaderHandler extends Handler {
	
	final ImageLoaderThread	loaderThread;
	
	ImageLoaderHandler(ImageLoaderThread loaderThread) {
		this.loaderThread = loaderThread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		loaderThread.imageLoader.executor.execute(loaderThread.imageLoader.nextTask());
		try {
			// 信号量获取许可
			loaderThread.imageLoader.taskSemaphore.acquire();
		} catch (InterruptedException e) {
		}
	}
}
