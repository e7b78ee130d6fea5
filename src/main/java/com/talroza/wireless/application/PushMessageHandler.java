/*
 * Intercepts incoming push messages before the library builds their notifications. Custom messages
 * only get click tracking, posted to the main thread. For normal notifications the "type" extra
 * picks a side effect: 100 saves a system message, while the listed social types, 201 and 56 are
 * forwarded as numbered messages to the application's messageHandler. The notification itself is
 * always built by the default implementation, whatever the type.
 */
package com.talroza.wireless.application;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

/**
 * 自定义的消息处理句柄,在显示通知之前将做对应的处理
 * 
 */
class PushMessageHandler extends UmengMessageHandler {

	final TKOnlineApplication app;
	
	PushMessageHandler(TKOnlineApplication app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomMessage(final Context context, final UMessage msg) {
		// Posting to the main looper makes the tracking call and the global flag update run on the
		// UI thread.
		new Handler(app.getMainLooper()).post(new TrackMessageClickTask(this, msg));
	}

	@Override
	public Notification getNotification(final Context context, final UMessage msg) {
		if (msg.extra != null) {
			Set<Map.Entry<String, String>> mapdatas = msg.extra.entrySet();
			for (Map.Entry<String, String> item : mapdatas) {
				if (item.getKey().equals("type")) {
					// Matching is by exact string, so a type such as " 100" with a space takes no
					// branch. saveSystemMessage writes the database on this callback's thread.
					if (item.getValue().equals("100")) {
						app.saveSystemMessage(msg);
					} else if (item.getValue().equals("36") || item.getValue().equals("42") || item.getValue().equals("44") ||
							item.getValue().equals("45") || item.getValue().equals("47") || item.getValue().equals("48") || item.getValue().equals("49")
							|| item.getValue().equals("50")) {
						
						// Each listed type maps to what code 1000, which AppMessageHandler counts
						// as one more unread square message. For example, type "47" adds one to
						// sp_square_msg_count.
						Message message =new Message();
						message.obj = msg.extra.get("src_user_icon");
						message.what = 1000;
						app.messageHandler.sendMessage(message);
					} else if (item.getValue().equals("201")) {
						// Types 201 and 56 reuse the type number as the what code.
						app.messageHandler.sendEmptyMessage(201);
					} else if (item.getValue().equals("56")) {
						app.messageHandler.sendEmptyMessage(56);
					}
				}
			}
		}

		// Runs for every type, including unknown ones and messages without extras.
		return super.getNotification(context, msg);
	}
}
