/*
 * Carries a decoded bitmap, its target view and its url from a worker thread to
 * ImageDisplayHandler inside a Message.
 */
package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageTaskResult {
	
	Bitmap				bitmap;
	ImageView			view;
	String				url;
	final ImageLoader	loader;
	
	ImageTaskResult(ImageLoader loader) {
		this.loader = loader;
	}
}
