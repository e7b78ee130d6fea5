package com.talroza.wireless.views;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

/**
 * 裁剪图片：在 CropImageView 上显示图片，找出人脸（找不到时居中）放一个裁剪框，裁出框内的部分
 */
public class CropImage {
	final Handler handler;
	final CropImageView cropView;
	Bitmap sourceBitmap;

	/**
	 * @param handler 主线程的Handler，人脸检测的结果在它上面处理
	 */
	public CropImage(CropImageView cropView, Handler handler) {
		this.cropView = cropView;
		this.handler = handler;
	}

	/**
	 * 显示图片并在后台检测人脸，然后放上裁剪框
	 */
	public void crop(Bitmap bitmap) {
		sourceBitmap = bitmap;
		cropView.setImageBitmap(bitmap);
		new Thread(new FaceDetectTask(this)).start();
	}

	/**
	 * 裁剪框内的图片；还没有裁剪框时返回null
	 */
	public Bitmap cropAndSave() {
		HighlightView highlight = cropView.focusedHighlight();
		if (highlight == null) {
			return null;
		}
		Rect rect = highlight.getCropRect();
		return Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, rect.width(), rect.height());
	}
}
