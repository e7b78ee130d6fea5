/*
 * Captures what the current window draws, cuts off the strip above the visible frame, and hands
 * the result to FileUtil.saveBitmap. There is no return value, so the caller cannot tell whether
 * the save worked.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;

/**
 * 截屏工具
 */
public class ScreenShot {

	/**
	 * 截取当前窗口 (without the status bar) and saves it as a JPEG to file.
	 */
	public static void shoot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		// RGB_565 uses half the memory of ARGB_8888 and has no alpha channel, which JPEG output
		// does not need.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		view.draw(new Canvas(screen));
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// frame.top is the height of the status bar. For example, with a 1920-pixel window and top
		// 72, the saved picture is 1848 rows. The clamp keeps at least one row even if top reaches
		// the window height.
		int top = Math.min(frame.top, screen.getHeight() - 1);
		FileUtil.saveBitmap(Bitmap.createBitmap(screen, 0, top, screen.getWidth(), screen.getHeight() - top), file);
	}
}
