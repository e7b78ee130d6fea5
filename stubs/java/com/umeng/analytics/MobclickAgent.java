// Stand-in for Umeng analytics (com.umeng.analytics), a statistics service that can't be had here.
package com.umeng.analytics;

import android.content.Context;

/** Analytics does nothing here: no event or page view is counted or sent. */
public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
