/*
 * Runs on the looper it was created on and puts finished bitmaps from ImageTaskResult messages
 * into their views.
 */
package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageDisplayHandler extends Handler {
	final ImageLoader	loader;
	
	ImageDisplayHandler(ImageLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ImageTaskResult result = (ImageTaskResult) msg.obj;
		ImageView imageView = result.view;
		Bitmap bitmap = result.bitmap;
		String url = result.url;
		// 仅当ImageView的tag仍是该url时才显示图片
		if (imageView.getTag().toString().equals(url)) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
