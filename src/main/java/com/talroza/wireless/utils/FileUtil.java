package com.talroza.wireless.utils;

import android.graphics.Bitmap;

import com.talroza.wireless.application.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存工具
 */
public class FileUtil {

	/**
	 * 保存分享用的图片到 AppConfig.IMAGE_TEMP_PATH, replacing the one before.
	 */
	public static void saveBitmap(Bitmap bitmap) {
		saveBitmap(bitmap, new File(AppConfig.IMAGE_TEMP_PATH));
	}

	/**
	 * Writes the bitmap as a JPEG, creating the folder; false when it could not be written.
	 */
	static boolean saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存数据到文件 dir/fileName, creating the folder.
	 */
	public static void saveFile(String dir, String fileName, byte[] data) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
