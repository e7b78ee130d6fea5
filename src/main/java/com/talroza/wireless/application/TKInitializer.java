/*
 * Static setup called once from the application's onCreate. It initialises ConfigManager and then
 * configures the global image loader. The loader gets lowered thread priority, MD5-named disk
 * files under AppConfig.IMAGE_CACHE_DIR, and last-in-first-out task order. waitInitTimeOut
 * compares two timestamps against a four-second limit.
 */
package com.talroza.wireless.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.talroza.wireless.R;
import com.talroza.wireless.common.ConfigManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * application初始化操作
 * 
 */
public class TKInitializer {
	private static boolean initialized = false;

	/**
	 * application初始化操作
	 * 
	 * @param app
	 */
	public static void initialize(Application app) {
		initServices(app);
	}

	/**
	 * 初始化
	 * 
	 * @param app
	 */
	private static synchronized void initServices(final Application app) {
		Context context = app.getApplicationContext();
		ConfigManager.getInstance().init(context);
		
		// create display options (built but not applied to the configuration)
		new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_background)
				.showImageForEmptyUri(R.drawable.default_background)
				.showImageOnFail(R.drawable.default_background)
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(1000).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)// 图片质量
				.build();
		// create config
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal work.
		builder.threadPriority(Thread.NORM_PRIORITY - 2);

		// Keeps one decoded size per image in the memory cache: caching a new size of the same URI
		// removes the earlier one.
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		builder.diskCacheFileCount(150);
		
		// This folder is also the cache directory of the video proxy built in
		// TKOnlineApplication.createProxy.
		builder.diskCache(new UnlimitedDiskCache(new File(AppConfig.IMAGE_CACHE_DIR)));
		
		// The newest request is served first, so while a list scrolls fast, images now on screen
		// load before ones queued earlier.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);

		// The loader must be initialised like this before any image display call uses
		// ImageLoader.getInstance().
		ImageLoader.getInstance().init(builder.build());
	}

	public static boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * 判断两个时间点的间隔是否超过4秒
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean waitInitTimeOut(long startTime,long endTime) {
		// Math.abs makes the argument order irrelevant. For example, 1000 and 5001 differ by 4001
		// ms and return true, while a gap of exactly 4000 ms returns false.
		long diff = Math.abs(endTime - startTime);
		return diff > 4 * 1000;
	}
}
