// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/** Turns the messages that PushAgent receives into notifications; the app's handler extends it. */
public class UmengMessageHandler {

	/** A "custom" message shows nothing; by default it is only logged. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
		Log.i("UmengMessageHandler", "custom message: " + msg.custom);
	}

	/** The notification shown for a message: its title and text. */
	public Notification getNotification(Context context, UMessage msg) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, PushAgent.CHANNEL) : new Notification.Builder(context);
		return builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(msg.title)
				.setContentText(msg.text).setAutoCancel(true).build();
	}
}
