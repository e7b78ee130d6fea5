/*
 * Runs on a worker thread to decode one image at the size its target view needs, store it in the
 * loader's cache, and post the result to the loader's display handler. It then releases one
 * task-semaphore permit so the next queued load can be dispatched.
 */
package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

class BitmapLoadTask implements Runnable {
	
	final ImageLoader	loader;
	final ImageView		view;
	final String		url;
	
	BitmapLoadTask(ImageLoader loader, ImageView imageView, String url) {
		this.loader = loader;
		this.view = imageView;
		this.url = url;
	}
	
	@Override
	public void run() {
		ImageSize imageSize = loader.getImageSize(view);
		int reqWidth = imageSize.width;
		int reqHeight = imageSize.height;
		Bitmap bitmap = loader.decodeBitmap(url, reqWidth, reqHeight);
		loader.cacheBitmap(url, bitmap);
		ImageTaskResult result = new ImageTaskResult(loader);
		// The bitmap that gets posted is the one read back from the cache under url, not the local
		// decode result.
		result.bitmap = loader.getCachedBitmap(url);
		result.view = view;
		result.url = url;
		Message message = Message.obtain();
		message.obj = result;
		loader.displayHandler.sendMessage(message);
		// ImageLoaderHandler blocks on this semaphore after each submit, so releasing it here,
		// after the message is posted, lets the next task start.
		loader.taskSemaphore.release();
	}
}
