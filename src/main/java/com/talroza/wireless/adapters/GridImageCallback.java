package com.talroza.wireless.adapters;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.talroza.wireless.common.utils.BitmapCache.ImageCallback;

/**
 * Shows a decoded picture only if its view still stands for that source path (the first param),
 * so a recycled row never gets another row's picture.
 */
class GridImageCallback implements ImageCallback {
	final ImageGridAdapter adapter;

	GridImageCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView == null || bitmap == null) {
			return;
		}
		String url = (String) params[0];
		if (url != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		} else {
			Log.e(adapter.logTag, "callback, bmp not match");
		}
	}
}
