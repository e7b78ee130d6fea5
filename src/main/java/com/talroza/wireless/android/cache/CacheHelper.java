package com.talroza.wireless.android.cache;

import com.talroza.wireless.application.AppConfig;

import java.io.File;

/**
 * 文件缓存: each key (a URL, or a request's full address) maps to one file in the cache folder,
 * named by the key's hashCode like the app's other caches. Clearing the folder empties the cache.
 */
public class CacheHelper {
	public static final CacheHelper instance = new CacheHelper();

	private final String rootDir = AppConfig.DIR + "/cache";

	private CacheHelper() {
	}

	public String getCacheRootDir() {
		return rootDir;
	}

	/**
	 * The folder is created when missing, so the path can be written at once.
	 */
	public String getFilePath(String key) {
		File root = new File(rootDir);
		if (!root.exists()) {
			root.mkdirs();
		}
		return new File(root, String.valueOf(key.hashCode())).getAbsolutePath();
	}

	public boolean isFileExist(String key) {
		return new File(getFilePath(key)).isFile();
	}

	public boolean removeFile(String key) {
		return new File(getFilePath(key)).delete();
	}
}
