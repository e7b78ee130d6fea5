/*
 * Holds the target width and height that BitmapLoadTask passes to decodeBitmap.
 */
package com.talroza.wireless.utils;

class ImageSize {
	
	int				width;
	int				height;
	final ImageLoader	loader;
	
	ImageSize(ImageLoader loader) {
		this.loader = loader;
	}
}
