/*
 * Runs a picture flow in steps: the caller launches the camera or gallery intent, then passes
 * every activity result to handleResult. handleResult either asks the handler to start the crop
 * screen under request 129 or reports the finished picture. The camera and the crop screen both
 * write into params.uri, so their results are read from that file, while a gallery result comes
 * from the returned data. Compression first decodes with a power-of-two sample size, then scales
 * exactly and writes a JPEG to compressUri.
 */
package com.talroza.wireless.photocropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图和裁剪: builds the camera (request 128) and gallery (request 127) intents, and turns
 * their results into a cropped and/or scaled-down picture for the CropHandler.
 */
public class CropHelper {
	private static final int REQUEST_GALLERY = 127;
	private static final int REQUEST_CAMERA = 128;
	private static final int REQUEST_CROP = 129;

	public static Intent buildCameraIntent(CropParams params) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}

	/**
	 * The params are not used here; the chosen picture comes back as the result's data Uri.
	 */
	public static Intent buildGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	private static Intent buildCropIntent(Uri source, CropParams params) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", params.aspectX);
		intent.putExtra("aspectY", params.aspectY);
		intent.putExtra("outputX", params.outputX);
		intent.putExtra("outputY", params.outputY);
		// With no data returned and EXTRA_OUTPUT set, the crop screen writes the cropped file to
		// params.uri, which is why handleResult reads a crop result from there.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * Results of other request codes are left alone.
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (handler == null || (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) {
			return;
		}
		CropParams params = handler.getCropParams();
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCancel();
			return;
		}
		// Any result other than OK or CANCELED, or a handler without params, counts as a failure.
		if (resultCode != Activity.RESULT_OK || params == null) {
			handler.onFailed("result " + resultCode);
			return;
		}
		Uri picture;
		if (requestCode == REQUEST_GALLERY) {
			picture = data == null ? null : data.getData();
			if (picture == null) {
				handler.onFailed("no picture chosen");
				return;
			}
		} else {
			// Camera and crop results carry no picture in data; both wrote to params.uri.
			picture = params.uri;
		}
		// A picture that has not been cropped yet goes to the crop screen when enable is set; its
		// result returns here as REQUEST_CROP.
		if (requestCode != REQUEST_CROP && params.enable) {
			handler.handleIntent(buildCropIntent(picture, params), REQUEST_CROP);
			return;
		}
		// With enable false, a camera or gallery picture skips onPhotoCropped and goes straight to
		// compression.
		if (requestCode == REQUEST_CROP) {
			handler.onPhotoCropped(picture);
		}
		if (params.compress) {
			try {
				compress(params, picture);
				handler.onCompressed(params.compressUri);
			} catch (IOException e) {
				handler.onFailed(e.toString());
			}
		}
	}

	/**
	 * Scales the picture to fit outputX by outputY, keeping its shape, and saves it as JPEG 80.
	 */
	private static void compress(CropParams params, Uri source) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight and returns no bitmap, so the source is
		// decoded twice.
		options.inJustDecodeBounds = true;
		decode(params, source, options);
		int sample = 1;
		// Example: a 1600x1200 picture with a 400x400 output. At sample 1, 800>=400 and 600>=400,
		// so sample becomes 2. At sample 2, 1200/4=300 is below 400, so the loop stops and the
		// decode is 800x600.
		while (options.outWidth / (sample * 2) >= params.outputX && options.outHeight / (sample * 2) >= params.outputY) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = decode(params, source, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + source);
		}
		// Capped at 1, so a small picture is never enlarged. Continuing the example: min(400/800,
		// 400/600) = 0.5, which gives 400x300.
		float scale = Math.min(1f, Math.min((float) params.outputX / bitmap.getWidth(), (float) params.outputY / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}
		FileOutputStream out = new FileOutputStream(params.compressUri.getPath());
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}

	private static Bitmap decode(CropParams params, Uri source, BitmapFactory.Options options) throws IOException {
		// Each decode opens a new stream because the bounds pass has already consumed the first
		// one.
		InputStream in = params.context.getContentResolver().openInputStream(source);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
