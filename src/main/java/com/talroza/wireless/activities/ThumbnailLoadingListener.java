/*
 * Swaps a full-size image in for its thumbnail as an image loader reports on it. The thumbnail is
 * shown and the target view hidden when loading starts, and only a completed load hides the
 * thumbnail again.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 大图加载时先显示缩略图；大图加载好后隐藏缩略图，加载失败时保留缩略图
 */
class ThumbnailLoadingListener implements ImageLoadingListener {
	final BigImagePagerAdapter adapter;
	final View thumbnailView;

	ThumbnailLoadingListener(BigImagePagerAdapter adapter, View thumbnailView) {
		this.adapter = adapter;
		this.thumbnailView = thumbnailView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		thumbnailView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the view's place in the layout while the image is still
		// coming.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The thumbnail stays visible here, because only onLoadingComplete hides it.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(View.VISIBLE);
		thumbnailView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// No full image is coming, so the thumbnail stays in its place.
		view.setVisibility(View.GONE);
	}
}
