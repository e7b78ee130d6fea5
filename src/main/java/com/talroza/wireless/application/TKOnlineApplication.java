package com.talroza.wireless.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SystemMsgInfo;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Static fields here are shared app-wide and live as long as the process.
 */
public class TKOnlineApplication extends Application {

	private PushAgent pushAgent;
	
	static Context appContext;

	public static CourseInfo shareCourseInfo;

	public static int WordMemorizeInfo_wordIndex = 0;
	
	public static int playingTime = 0;

	Handler messageHandler = new AppMessageHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();

		// Must be set before anything calls context(); until then context() returns null.
		appContext = getApplicationContext();

		// 创建应用目录
		File contractImageCacheDir = new File(AppConfig.DIR);
		// mkdir creates only the last path element, so the parent must already exist; its result
		// is not checked.
		if (!contractImageCacheDir.exists()) {
			contractImageCacheDir.mkdir();
		}
		//启动后台预加载任务
		new CacheSetupThread(this).start();
		
		//注册管理类
		AppManager.getAppManager().init(this);

		// 主题引擎初始化
		ThemeManager.getInstance().init(this);

		TKInitializer.initialize(this);

		//初始化推送
		setupPush();
		
		//升级4.2.9数据库
		new UserDbMigrationThread(this).start();
		
		HttpRequestUtil.sendCacheHttpRequest();
	}

	/**
	 * The cast holds only because appContext is the application context of this class.
	 */
	public synchronized static TKOnlineApplication context() {
		return (TKOnlineApplication) appContext;
	}

	private HttpProxyCacheServer proxyServer;

	/**
	 * The context may be any context of this app; its application context is cast to this class.
	 * The server is created on the first call and reused afterwards.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		TKOnlineApplication app = (TKOnlineApplication) context.getApplicationContext();
		return app.proxyServer == null ? (app.proxyServer = app.createProxy()) : app.proxyServer;
	}

	private HttpProxyCacheServer createProxy() {
		// 1073741824 bytes = 1024^3 = 1 GiB, with at most 50 cached files.
		return new HttpProxyCacheServer.Builder(this)
				.cacheDirectory(new File(AppConfig.IMAGE_CACHE_DIR))
				.maxCacheSize(1073741824L)
				.maxCacheFilesCount(50)
				.fileNameGenerator(new MyFileNameGenerator())
				.build();
	}

	private class MyFileNameGenerator implements FileNameGenerator {

		@Override
		public String generate(String s) {
			// The cache file name is the source URL exactly as given, with no hashing.
			return s;
		}
	}

	/**
	 * 删除临时图片
	 */
	final void deleteTempImages() {
		// Only the top level of external storage is scanned, not its subfolders.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		if (file.exists()) {
			File[] images = file.listFiles();
			// listFiles returns null if the path is not a readable directory.
			if (images == null) {
				return;
			}
			for (File image : images) {
				if (image.exists() && image.isFile()) {
					if (image.getName().startsWith("bm_tmp")) {
						image.delete();
					}
				}
			}
		}
	}
	

	/**
	 * 处理图片目录
	 */
	final void prepareImageDirs() {
		//清理临时图片文件夹
		File temp = new File(AppConfig.IMAGE_TEMP_DIR);
		if (!temp.exists()) {
			temp.mkdir();
		} else {
			// Only plain files are removed; subdirectories are kept.
			for (File file : temp.listFiles()) {
				if (file.exists() && file.isFile()) {
					file.delete();
				}
			}
		}

		// 创建图片下载保存目录
		File contractImageCacheDir = new File(AppConfig.IMAGE_DOWNLOAD_DIR);
		if (!contractImageCacheDir.exists()) {
			contractImageCacheDir.mkdir();
		}
	}

	/**
	 * 拷贝assets下的文件
	 * 
	 * @param inputPath
	 * @param outputPath
	 */
	final void copyAssetToFile(String inputPath, String outputPath) {
		File file = new File(outputPath);
		// An existing output file is never overwritten, so a changed asset does not replace an
		// earlier copy.
		if (file.isFile() && file.exists()) {
			//确定本地文件存在,直接return
			return;
		} else {
			try {
				InputStream in = getResources().getAssets().open(inputPath);
				FileOutputStream out = new FileOutputStream(outputPath);
				int len = -1;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				
				out.flush();
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void setupPush() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(false);
		pushAgent.register(new PushRegisterCallback(this));
		
		// 消息后台处理程序
		PushMessageHandler handler = new PushMessageHandler(this);
		pushAgent.setMessageHandler(handler);
	
	 	//通知栏处理程序
        NotificationLaunchHandler clickHandler = new NotificationLaunchHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);
	}

	/**
	 * 保存系统消息
	 * 
	 * @param msg
	 */
	final void saveSystemMessage(UMessage msg) {
		// The table is created on first use.
		DbUtils db = DbUtils.create(this.getApplicationContext(), "SystemMsgInfo.db");
		SystemMsgInfo item = new SystemMsgInfo();
		item.setTime(System.currentTimeMillis());
		item.setText(msg.text);

		try {
			db.createTableIfNotExist(SystemMsgInfo.class);
			db.save(item);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The counter and the flags below are updated even when the database save fails.
		int count = PreferenceUtils.getPrefInt(this.getApplicationContext(), "SystemMsgCount", 0);
		PreferenceUtils.setPrefInt(this.getApplicationContext(), "SystemMsgCount", count + 1);

		PersistentUtil.setGlobalValue("new_message", true);
		PersistentUtil.setGlobalValue("lastMsg", msg.text);

		Intent intent = new Intent();
		intent.setAction("com.talroza.wireless.postreplyed");
		sendBroadcast(intent);
	}
}
