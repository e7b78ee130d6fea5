package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.application.AppManager;

/**
 * 缓存视频播放状态: when a section has played to its end the next cached one starts, and the list
 * follows pause and resume of the player. Only the screen in front reacts.
 */
class CourseBroadcastReceiver extends BroadcastReceiver {
	final CacheVideoActivity activity;

	CourseBroadcastReceiver(CacheVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppManager.getAppManager().currentActivity() != activity) {
			return;
		}
		String action = intent.getAction();
		if ("com.talroza.wireless.course_playing_complete".equals(action)) {
			// 自动播放下一个缓存的视频；最后一个播完则停止
			if (activity.sections != null && activity.playingIndex + 1 < activity.sections.size()) {
				activity.onItemClick(null, null, activity.playingIndex + 1, 0);
			} else {
				activity.playing = false;
				activity.adapter.setInThePause(true);
			}
		} else if ("com.talroza.wireless.course_pause".equals(action)) {
			activity.adapter.setInThePause(true);
			activity.playing = false;
		} else if ("com.talroza.wireless.course_goon_play".equals(action)) {
			activity.adapter.setInThePause(false);
			activity.playing = true;
		}
	}
}
