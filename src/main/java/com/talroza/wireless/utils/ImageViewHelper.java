package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.talroza.wireless.activities.ImageGridActivity;

/**
 * 本地图片的解码、显示与旋转
 */
public class ImageViewHelper {

	/**
	 * 图片压缩: decoded so that its longer side comes near size (see
	 * ImageGridActivity.decodeFileWithSizeLimite); null when the file is no picture.
	 */
	public static Bitmap decodeFileWithSizeLimite(int size, String path) {
		return ImageGridActivity.decodeFileWithSizeLimite(size, path);
	}

	/**
	 * 显示本地图片 at once, decoded near size; a file that can't be read leaves the view as it is.
	 */
	public static void loadLocalImage(ImageView imageView, int size, String path) {
		if (path == null) {
			return;
		}
		Bitmap bitmap = decodeFileWithSizeLimite(size, path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 旋转图片 by degree (clockwise); null when there is no picture or no memory for the turned one.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
