// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/** What a click on a push notification does (PushAgent.clickNotification); the app's handler extends it. */
public class UmengNotificationClickHandler {

	/** Opens the app at its launcher screen. */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
