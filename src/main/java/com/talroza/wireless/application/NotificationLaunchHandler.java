/*
 * Handles taps on push notifications. When the message's extra map holds a non-empty "url", the
 * app is opened at that address. With no live activities it cold-starts the launcher activity and
 * passes the address as the "uri" extra. Otherwise it runs the default launch and then navigates
 * through AppManager. Without a url, only the library's default launch runs.
 */
package com.talroza.wireless.application;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 处理通知栏消息的点击事件
 * 
 *
 */
class NotificationLaunchHandler extends UmengNotificationClickHandler {
	final TKOnlineApplication app;

	NotificationLaunchHandler(TKOnlineApplication app) {
		this.app = app;
	}

	@Override
	public void launchApp(Context context, UMessage msg) {
		String url = null;
		if (msg.extra != null) {
			// Map keys are unique, so at most one entry matches "url" and this behaves like a
			// direct lookup of that key.
			for (Map.Entry<String, String> item : msg.extra.entrySet()) {
				if (item.getKey().equals("url")) {
					url = item.getValue();
				}
			}
		}
		
		if (!TextUtils.isEmpty(url)) {// 打开指定链接
			// Zero tracked activities means no screen is alive, so the launcher activity receives
			// the address and has to read the "uri" extra itself.
			if (AppManager.getAppManager().getActivityCount() == 0) {//没有存活的页面
				Intent homeInt = context.getPackageManager().getLaunchIntentForPackage("com.talroza.wireless");
				homeInt.putExtra("uri", url);
				context.startActivity(homeInt);
			} else {
				// Runs the default launch first to bring the running app forward, then opens the
				// page for the url.
				super.launchApp(context, msg);
				// 应用仍在运行,启动新页面
				AppManager.getAppManager().gotoActivity(app, url);
			}
		} else {
			super.launchApp(context, msg);
		}
	}
}
