/*
 * Background thread, started from the application's onCreate, that runs disk work off the main
 * thread. It prepares the image folders and removes temporary images, then copies bundled assets
 * to their configured paths.
 */
package com.talroza.wireless.application;

/**
 * 启动预加载服务线程
 * 		1.创建必须的图片目录并清理临时图片
 * 		2.预先拷贝assets下指定的资源文件
 *
 */
class CacheSetupThread extends Thread{
	
	final TKOnlineApplication app;

	CacheSetupThread(TKOnlineApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		app.prepareImageDirs();
		app.deleteTempImages();
		// Each copy is skipped when the target file already exists, so an existing copy is never
		// overwritten.
		app.copyAssetToFile("share_img.jpg",AppConfig.IMAGE_SHARESINAPATH);
		app.copyAssetToFile("share_course.jpg", AppConfig.IMAGE_SHARE_COURSEPATH);
		// 预先拷贝sqlite3数据库文件
		app.copyAssetToFile("kecheng.sqlite3", AppConfig.SCHOOLDBPATH);
		app.copyAssetToFile("city.db", AppConfig.CITYDBPATH);
	}

}
