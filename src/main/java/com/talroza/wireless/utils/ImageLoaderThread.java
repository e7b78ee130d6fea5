/*
 * Hosts the loader's handler thread. It prepares a looper, publishes loaderHandler, signals
 * startSignal, and then loops.
 */
package com.talroza.wireless.utils;

import android.os.Looper;

class ImageLoaderThread extends Thread {
	
	final ImageLoader	imageLoader;
	
	ImageLoaderThread(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	@Override
	public void run() {
		// 需要初始化该线程的Looper对象
		Looper.prepare();
		imageLoader.loaderHandler = new ImageLoaderHandler(this);
		// 释放信号量
		imageLoader.startSignal.release();
		Looper.loop();
	}
}
