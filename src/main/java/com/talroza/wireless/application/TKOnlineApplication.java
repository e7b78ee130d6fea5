/*
 * Application subclass that boots the app. onCreate creates the root directory, starts a
 * cache-setup thread and a user-database migration thread, initialises AppManager, ThemeManager
 * and TKInitializer, wires the push handlers and finally sends cached HTTP requests. It holds
 * process-wide static state: the context, the shared course, word-memorising progress, playing
 * time and API URL constants. It also provides a lazily built video proxy cache, file helpers used
 * by CacheSetupThread, and a system-message store used by PushMessageHandler. Push callbacks reach
 * the main thread through messageHandler.
 */
package com.talroza.wireless.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.beans.SystemMsgInfo;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TKOnlineApplication extends Application {

	private PushAgent pushAgent;
	
	static Context appContext;

	public static CourseInfo shareCourseInfo;

	public static int WordMemorizeInfo_wordIndex = 0;
	
	public static int playingTime = 0;

	// 考友, 动态, 圈子和闯关接口 (module "prep"); the other API addresses are in AppConfig
	public static final String URL_ADDFRIENDS = AppConfig.URL_BASE + "prep/friend/addbyid";
	public static final String URL_AUDIOBATCHDOWN = AppConfig.URL_BASE + "prep/audiobatchdown";
	public static final String URL_CHECKPOINT = AppConfig.URL_BASE + "prep/checkpoint";
	public static final String URL_DELETEFRIENDS = AppConfig.URL_BASE + "prep/deletefriends";
	public static final String URL_DETAIL = AppConfig.URL_BASE + "prep/detail";
	public static final String URL_DYNAS_DETAIL = AppConfig.URL_BASE + "prep/dynas/detail";
	public static final String URL_DYNAS_HUATI = AppConfig.URL_BASE + "prep/dynas/huati";
	public static final String URL_DYNAS_REPLY = AppConfig.URL_BASE + "prep/dynas/reply";
	public static final String URL_EXAM_DIARY = AppConfig.URL_BASE + "prep/exam/diary";
	public static final String URL_FORUMLISTBYUSER = AppConfig.URL_BASE + "prep/forumlistbyuser";
	public static final String URL_FORUMREPLY = AppConfig.URL_BASE + "prep/forumreply";
	public static final String URL_FRIENDS_BY_ID = AppConfig.URL_BASE + "prep/friends/by/id";
	public static final String URL_FRIEND_CIRCLE = AppConfig.URL_BASE + "prep/friend/circle";
	public static final String URL_FRIEND_CONCERN_ME = AppConfig.URL_BASE + "prep/friend/concern/me";
	public static final String URL_FRIEND_I_CONCERN = AppConfig.URL_BASE + "prep/friend/i/concern";
	public static final String URL_GETCIRCLELIST = AppConfig.URL_BASE + "prep/getcirclelist";
	public static final String URL_GETCIRCLEPOSTLIST = AppConfig.URL_BASE + "prep/getcirclepostlist";
	public static final String URL_GET_SUBJECTS = AppConfig.URL_BASE + "prep/get/subjects";
	public static final String URL_GET_SUCCESS_INFO = AppConfig.URL_BASE + "prep/get/success/info";
	public static final String URL_HOME = AppConfig.URL_BASE + "prep/home";
	public static final String URL_MESSAGE_DYNAMIC = AppConfig.URL_BASE + "prep/message/dynamic";
	public static final String URL_MYS = AppConfig.URL_BASE + "prep/mys";
	public static final String URL_OTHER_DYNAS = AppConfig.URL_BASE + "prep/dyna/listbyuid";
	public static final String URL_OTHER_HOME = AppConfig.URL_BASE + "prep/homeview";
	public static final String URL_OTHER_QUESTION = AppConfig.URL_BASE + "prep/other/question";
	public static final String URL_POSTING = AppConfig.URL_BASE + "prep/posting";
	public static final String URL_POST_NEWS = AppConfig.URL_BASE + "prep/post/news";
	public static final String URL_PRAISE = AppConfig.URL_BASE + "prep/dyna/praise";
	public static final String URL_PRAISE_CANCEL = AppConfig.URL_BASE + "prep/dyna/unpraise";
	public static final String URL_PRAISE_LIST = AppConfig.URL_BASE + "prep/praise/list";
	public static final String URL_REPLYMESSAGE = AppConfig.URL_BASE + "prep/replymessage";
	public static final String URL_SEARCHKAOYOU = AppConfig.URL_BASE + "prep/searchkaoyou";
	public static final String URL_SHARED = AppConfig.URL_BASE + "prep/shared";
	public static final String URL_TIMEPART = AppConfig.URL_BASE + "prep/timepart";

	/** 单词记忆进度: 类型和天数, with WordMemorizeInfo_wordIndex */
	public static int WordMemorizeInfo_type = 0;
	public static int WordMemorizeInfo_dayIndex = 0;

	/**
	 * Built in the field initialiser while Android constructs the application on the main thread,
	 * so the no-argument Handler binds to the main looper and AppMessageHandler runs there.
	 */
	Handler messageHandler = new AppMessageHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first, so the static context() accessor works for everything started below.
		appContext = getApplicationContext();

		// 创建应用目录
		File contractImageCacheDir = new File(AppConfig.DIR);
		// mkdir creates only the last path segment; if a parent folder is missing it returns false
		// and nothing is created.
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
	 * Returns null until onCreate has run. The cast holds because the application context is this
	 * application object.
	 */
	public synchronized static TKOnlineApplication context() {
		return (TKOnlineApplication) appContext;
	}

	private HttpProxyCacheServer proxyServer;

	public static HttpProxyCacheServer getProxy(Context context) {
		TKOnlineApplication app = (TKOnlineApplication) context.getApplicationContext();
		// The first call builds the proxy and keeps it on the application object; later calls
		// return the same server.
		return app.proxyServer == null ? (app.proxyServer = app.createProxy()) : app.proxyServer;
	}

	private HttpProxyCacheServer createProxy() {
		// 1073741824 bytes is 1024 × 1024 × 1024, that is 1 GiB, with at most 50 cached files. It
		// shares AppConfig.IMAGE_CACHE_DIR with the image loader's disk cache.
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
			// The cache file name is the incoming string itself, unchanged.
			return s;
		}
	}

	/**
	 * 删除临时图片
	 */
	final void deleteTempImages() {
		// Scans only the top level of external storage, not its subfolders, and deletes files
		// whose names start with "bm_tmp".
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		if (file.exists()) {
			File[] images = file.listFiles();
			// listFiles gives null when the path can't be listed, for example if it is not a
			// readable directory.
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
			// Empties an existing temp folder of plain files only; subfolders and their contents
			// are left in place.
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
		// An existing target returns early, so an outdated copy is never replaced; deleting the
		// file forces a fresh copy on the next start.
		if (file.isFile() && file.exists()) {
			//确定本地文件存在,直接return
			return;
		} else {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = getResources().getAssets().open(inputPath);
				out = new FileOutputStream(outputPath);
				int len = -1;
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				
				out.flush();
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Removes a partly written file so that the next start's existence check does not
				// accept a truncated copy.
				file.delete();
			} finally {
				// Closing again here also covers the exception path; a second close of an already
				// closed stream has no effect.
				closeQuietly(out);
				closeQuietly(in);
			}
		}

	}

	/**
	 * Ignores null and swallows close errors, so cleanup in a finally block can't throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void setupPush() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(false);
		// The message handler and the click handler are set after registration on the same agent.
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
		// Opens or creates the database "SystemMsgInfo.db" on each call.
		DbUtils db = DbUtils.create(this.getApplicationContext(), "SystemMsgInfo.db");
		SystemMsgInfo item = new SystemMsgInfo();
		item.setTime(System.currentTimeMillis());
		item.setText(msg.text);

		try {
			// Creating the table when it is absent lets the very first system message be saved.
			db.createTableIfNotExist(SystemMsgInfo.class);
			db.save(item);
		} catch (DbException e) {
			// A failed save is only printed; the counter, flags and broadcast below still run.
			e.printStackTrace();
		}
		// Counts saved system messages: a missing key reads 0, so the first message stores 1.
		int count = PreferenceUtils.getPrefInt(this.getApplicationContext(), "SystemMsgCount", 0);
		PreferenceUtils.setPrefInt(this.getApplicationContext(), "SystemMsgCount", count + 1);

		PersistentUtil.setGlobalValue("new_message", true);
		PersistentUtil.setGlobalValue("lastMsg", msg.text);

		Intent intent = new Intent();
		intent.setAction("com.talroza.wireless.postreplyed");
		sendBroadcast(intent);
	}

	/**
	 * 提交记住的单词, one request per word as the word memorizing screen sends them (rmb=1).
	 */
	public static void wordsRemember(List<String> words) {
		// One HttpUtils object sends every word. Each word becomes its own POST with w set to the
		// word and rmb set to 1, so an empty list sends nothing.
		HttpUtils http = new HttpUtils();
		for (String word : words) {
			BkzRequestParams params = new BkzRequestParams();
			params.addBodyParameter("w", word);
			params.addBodyParameter("rmb", "1");
			http.send(HttpRequest.HttpMethod.POST, AppConfig.URL_WORD_REMEMBER, params, new SubmitCallback("wordsRemember"));
		}
	}

	/**
	 * 课程报名: 提交姓名和手机号, so the teacher can call back.
	 */
	public static void submitNameAndPhone(String courseSn, String name, String phone) {
		BkzRequestParams params = new BkzRequestParams();
		params.addBodyParameter("sn", courseSn);
		params.addBodyParameter("name", name);
		params.addBodyParameter("mobile", phone);
		// Posts the course number, name and mobile number to the "user/course/signup" path; the
		// outcome is only logged by SubmitCallback.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, AppConfig.URL_BASE + "user/course/signup", params, new SubmitCallback("submitNameAndPhone"));
	}

	/**
	 * Background submits show nothing; their outcome is only logged.
	 */
	private static class SubmitCallback extends RequestCallBack<String> {
		/**
		 * Label that starts each log line, for example "wordsRemember: " followed by the response
		 * body.
		 */
		private final String what;

		SubmitCallback(String what) {
			this.what = what;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.d(what + ": " + responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			LogUtils.e(what + " failed: " + msg);
		}
	}
}
