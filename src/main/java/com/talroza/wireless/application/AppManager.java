package com.talroza.wireless.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类: 用于Activity管理和应用程序退出, and the opener of link targets.
 * A link is either a web address (opened in WebViewActivity under the extra "URL") or
 * "scheme://ActivityName?query", which opens that activity of the activities package with the
 * whole link in the extra "uri" (the screens read their "id" query from it), the link's "url"
 * query in the extra "url" (the page that HotActivities shows) and any JSON params from a page
 * in the extra "params".
 */
public class AppManager {
	private static final String TAG = "AppManager";
	private static final String ACTIVITY_PACKAGE = "com.talroza.wireless.activities.";

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();
	private Context appContext;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 添加Activity到堆栈, once: an activity already there is not added again.
	 */
	public void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）, null when none is alive.
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 是否有该类的Activity存活
	 */
	public boolean findActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	public int getActivityCount() {
		return activityStack.size();
	}

	public Stack<Activity> getAllActivity() {
		return activityStack;
	}

	public void gotoActivity(Context context, String url) {
		gotoActivity(context, url, null);
	}

	/**
	 * 按链接打开页面. A link naming no activity of the app is only logged.
	 */
	public void gotoActivity(Context context, String url, String params) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent();
		if (url.startsWith("http://") || url.startsWith("https://")) {
			intent.setClassName(context, ACTIVITY_PACKAGE + "WebViewActivity");
			intent.putExtra("URL", url);
		} else {
			String name = Uri.parse(url).getHost();
			if (TextUtils.isEmpty(name)) {
				Log.w(TAG, "no page in link " + url);
				return;
			}
			intent.setClassName(context, ACTIVITY_PACKAGE + name);
			intent.putExtra("uri", url);
			intent.putExtra("url", Uri.parse(url).getQueryParameter("url"));
		}
		if (params != null) {
			intent.putExtra("params", params);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.w(TAG, "cannot open " + url, e);
		}
	}
}
