package com.talroza.wireless.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.ViewUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A post's single picture gets its own proportions once loaded (see ViewUtil.resetImageViewR);
 * one that can't be loaded hides its frame.
 */
class PostImageLoadListener extends SimpleImageLoadingListener {
	final PostListAdapter adapter;
	final View picFrame;

	PostImageLoadListener(PostListAdapter adapter, View picFrame) {
		this.adapter = adapter;
		this.picFrame = picFrame;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ViewUtil.resetImageViewR(view, loadedImage, TDevice.getScreenWidth());
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		picFrame.setVisibility(View.GONE);
	}
}
