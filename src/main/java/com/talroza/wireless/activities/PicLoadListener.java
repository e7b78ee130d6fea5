package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.utils.TDevice;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载完成后按比例缩放到屏幕宽度以内；加载失败时隐藏图片
 */
class PicLoadListener implements ImageLoadingListener {
	final BaseActivity activity;

	PicLoadListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Only a bitmap wider than the screen less 20 dp is scaled; e.g. 1600x800 on a 1080 px
	 * screen with 20 dp = 60 px becomes 1020x510. Narrower images keep their own size.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null)
			return;
		int maxWidth = activity.getResources().getDisplayMetrics().widthPixels - TDevice.dpToPixel(20);
		if (loadedImage.getWidth() <= maxWidth)
			return;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
			return;
		params.width = maxWidth;
		params.height = maxWidth * loadedImage.getHeight() / loadedImage.getWidth();
		view.setLayoutParams(params);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
