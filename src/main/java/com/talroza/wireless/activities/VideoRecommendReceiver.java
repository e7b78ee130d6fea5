package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.VideoInfo;

/**
 * 视频详情里点赞、评论后发来的广播：用带回的视频替换列表里同一位置的视频
 */
class VideoRecommendReceiver extends BroadcastReceiver {
	final VideoRecommend activity;

	VideoRecommendReceiver(VideoRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra("KEY_LIST_POSITION", -1);
		VideoInfo video = (VideoInfo) intent.getSerializableExtra("KEY_TEACHER_VIDEO");
		// The position is the one this list handed to the detail screen; the id guards against a
		// list that was reloaded meanwhile.
		if (video != null && position >= 0 && position < activity.videos.size()
				&& activity.videos.get(position).getId() == video.getId()) {
			activity.videos.set(position, video);
			activity.adapter.notifyData(activity.videos);
		}
	}
}
