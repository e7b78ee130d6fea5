/*
 * Drives the pop-up advert from image loading events: the view is hidden while loading and shown
 * once the bitmap arrives, and the activity finishes if loading fails or is cancelled.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 广告图加载好才显示；加载失败或取消时关闭弹窗，不留下一个空的遮罩
 */
class PopAdvImageLoadListener implements ImageLoadingListener {
	final PopAdvActivity activity;

	PopAdvImageLoadListener(PopAdvActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// INVISIBLE keeps the view's layout space while the image is still loading.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.finish();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.finish();
	}
}
