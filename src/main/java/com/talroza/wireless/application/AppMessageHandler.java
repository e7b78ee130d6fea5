/*
 * Turns numbered messages from PushMessageHandler into app state changes and local broadcasts on
 * the thread that owns this handler. Code 56 updates the current user. Codes 201 and 1000 each
 * broadcast an action, and 1000 first increments a stored unread count.
 */
package com.talroza.wireless.application;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;

class AppMessageHandler extends Handler {
	final TKOnlineApplication app;
	
	AppMessageHandler(TKOnlineApplication app){
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = null;
		// 设置新消息,或者新公告
		switch (msg.what) {
		// Sets no intent, so no broadcast follows.
		case 56:
			UserAccount.getInstance().getUser().setAmbassador(true);
			break;
		case 201:
			intent = new Intent();
			intent.setAction("com.talroza.wireless.new_system_msg");
			break;
		case 1000:
			// A missing key reads as 0, so the first message stores 1 and a stored 3 becomes 4.
			// Any obj attached to the message is not read.
			int count = PreferenceUtils.getPrefInt(app.getApplicationContext(), "sp_square_msg_count", 0);
			PreferenceUtils.setPrefInt(app.getApplicationContext(), "sp_square_msg_count", count + 1);
			intent = new Intent();
			intent.setAction("com.talroza.wireless.system_message_unread");
			break;
		}

		// 发送广播
		if (intent != null) {
			app.sendBroadcast(intent);
		}
	}
}
