/*
 * An LRU cache of bitmaps keyed by url whose capacity counts bytes, because each entry is weighed
 * by its pixel data.
 */
package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	
	final ImageLoader	loader;
	
	BitmapLruCache(ImageLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}
	
	protected int sizeOfBitmap(String url, Bitmap bitmap) {
		// For example, 400 rows of 1600 bytes weigh 640000 toward maxSize.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
