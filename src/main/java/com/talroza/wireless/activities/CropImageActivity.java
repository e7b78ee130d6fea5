/*
 * Decodes the picture at "path" and hands it to CropImage for cropping. On save it scales the crop
 * down, writes it as a JPEG on a background thread and returns the file's path. The same handler
 * goes to CropImage and handles save's two messages, one sent 500 ms ahead and one sent once
 * writing ends. The result is applied on the UI thread.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.views.CropImage;
import com.talroza.wireless.views.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: shows the picture at "path" with a crop box (square or 5:3, after
 * ConfigManager.mImageTypeCrop); saving writes the part in the box, at most
 * AVATAR_IMAGE_SIZE_LIMIT_WIDTH × AVATAR_IMAGE_SIZE_LIMIT, as a JPEG and returns its "path" with
 * RESULT_OK. The progress shows only when saving takes longer than half a second.
 */
public class CropImageActivity extends BaseActivity {
	View progressView;
	Handler handler = new CropImageHandler(this);
	private CropImage cropImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		progressView = getViewById(R.id.crop_progress);
		getViewById(R.id.crop_cancel, true);
		getViewById(R.id.crop_save, true);
		String path = getIntent().getStringExtra("path");
		// The decode is limited to UPLOAD_IMAGE_SIZE_LIMIT; a missing extra or an undecodable file
		// closes the screen at once.
		Bitmap bitmap = path == null ? null : decodeFileWithSizeLimite(UPLOAD_IMAGE_SIZE_LIMIT, path);
		if (bitmap == null) {
			showToast("图片没找到");
			finish();
			return;
		}
		cropImage = new CropImage((CropImageView) getViewById(R.id.crop_image), handler);
		cropImage.crop(bitmap);
	}

	private void save() {
		Bitmap cropped = cropImage.cropAndSave();
		if (cropped == null) {
			// With no crop result the screen stays open.
			return;
		}
		// Scaling only shrinks the image: if both limits were 500, a 1000 × 800 crop gives
		// min(0.5, 0.625) = 0.5 and becomes 500 × 400, while a 300 × 200 crop keeps scale 1.
		float scale = Math.min(1f, Math.min((float) ConfigManager.AVATAR_IMAGE_SIZE_LIMIT_WIDTH / cropped.getWidth(),
				(float) ConfigManager.AVATAR_IMAGE_SIZE_LIMIT / cropped.getHeight()));
		final Bitmap output = scale < 1f ? Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale),
				Math.round(cropped.getHeight() * scale), true) : cropped;
		handler.sendEmptyMessageDelayed(2000, 500);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String path = write(output);
				handler.sendEmptyMessage(2001);
				// The result and finish run on the UI thread; a failed write only shows a toast,
				// and the screen stays.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							showToast("图片保存失败");
							return;
						}
						setResult(RESULT_OK, new Intent().putExtra("path", path));
						finish();
					}
				});
			}
		}).start();
	}

	/** The JPEG's path, or null when it can't be written. */
	private static String write(Bitmap bitmap) {
		File dir = new File(AppConfig.IMAGE_TEMP_DIR);
		dir.mkdirs();
		// The millisecond name gives each save its own file under IMAGE_TEMP_DIR.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A false return from compress also gives null, and finally closes the stream in every
			// case.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.crop_save:
			save();
			break;
		case R.id.crop_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
