/*
 * Once the image loader finishes a message picture, resizes its view from the bitmap's proportions
 * against the full screen width through ViewUtil.resetImageViewL.
 */
package com.talroza.wireless.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.ViewUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A message's single picture gets its own proportions once loaded (see ViewUtil.resetImageViewL).
 */
class DongTaiImageCallback extends SimpleImageLoadingListener {
	final DongTaiMsgAdapter adapter;

	DongTaiImageCallback(DongTaiMsgAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the view as it was laid out.
		if (loadedImage != null) {
			ViewUtil.resetImageViewL(view, loadedImage, TDevice.getScreenWidth());
		}
	}
}
