// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Push client. No server pushes here: a run or a test hands messages in with receive and
 * clickNotification, and they go to the handlers that the app registered. Registration answers
 * with a device token made once per process.
 */
public class PushAgent {

	static final String CHANNEL = "push";

	private static PushAgent instance;

	private final Context context;
	private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugMode;
	private int notificationId;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One agent per application (a process has one; each Robolectric test starts an app of its own). */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/** In debug mode each message handed in is logged. */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** Counts the app's starts for push statistics: like the analytics stand-in, nothing is counted. */
	public void onAppStart() {
	}

	public void register(final IUmengRegisterCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(deviceToken);
			}
		});
	}

	public void enable(final IUmengCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMessage(true, type + " alias " + alias);
			}
		});
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** For a run or a test: a push arrives. A "custom" one goes to dealWithCustomMessage, others are notified. */
	public void receive(UMessage msg) {
		if (debugMode) {
			Log.d("PushAgent", msg.display_type + ": " + msg.title + " / " + msg.text + " " + msg.extra);
		}
		if ("custom".equals(msg.display_type)) {
			messageHandler.dealWithCustomMessage(context, msg);
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		manager.notify(++notificationId, messageHandler.getNotification(context, msg));
	}

	/** For a run or a test: the user taps the notification of {@code msg}. */
	public void clickNotification(UMessage msg) {
		clickHandler.launchApp(context, msg);
	}
}
