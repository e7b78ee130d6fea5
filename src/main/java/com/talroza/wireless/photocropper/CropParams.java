package com.talroza.wireless.photocropper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 拍照/选图的参数: whether to crop (enable) with the aspect and output size, and whether to scale
 * the picture down to the output size (compress). The camera writes to uri; the scaled copy goes
 * to compressUri. Both are files in the app's cache folder.
 */
public class CropParams {
	public boolean enable = true;
	public boolean compress = false;
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 400;
	public int outputY = 400;
	Uri uri;
	Uri compressUri;

	final Context context;

	public CropParams(Context context) {
		this.context = context.getApplicationContext();
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		uri = Uri.fromFile(new File(dir, "crop_cache_file.jpg"));
		compressUri = Uri.fromFile(new File(dir, "crop_compress_file.jpg"));
	}
}
