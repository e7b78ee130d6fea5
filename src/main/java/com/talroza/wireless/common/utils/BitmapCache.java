package com.talroza.wireless.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 相册缩略图缓存: decodes a thumbnail (or, without one, the source scaled down) off the main
 * thread, keeps it softly by path and hands it to the callback on the main thread.
 */
public class BitmapCache {
	private static final String TAG = "BitmapCache";
	/** Longest side of a bitmap decoded from a source image */
	private static final int MAX_SIDE = 256;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	private void put(String path, Bitmap bitmap) {
		if (!TextUtils.isEmpty(path) && bitmap != null) {
			synchronized (imageCache) {
				imageCache.put(path, new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	private Bitmap get(String path) {
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(path);
			return reference == null ? null : reference.get();
		}
	}

	/**
	 * The callback gets the source path as its first param, so it can check the view's tag.
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			Log.e(TAG, "no paths pass in");
			return;
		}
		final boolean isThumb = !TextUtils.isEmpty(thumbPath);
		final String path = isThumb ? thumbPath : sourcePath;
		Bitmap cached = get(path);
		if (cached != null) {
			if (callback != null) {
				callback.imageLoad(iv, cached, sourcePath);
			}
			return;
		}
		iv.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = isThumb ? BitmapFactory.decodeFile(thumbPath) : null;
				if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
					bitmap = revitionImageSize(sourcePath);
				}
				put(path, bitmap);
				final Bitmap result = bitmap;
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoad(iv, result, sourcePath);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least MAX_SIDE.
	 */
	private Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= MAX_SIDE && options.outHeight / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
