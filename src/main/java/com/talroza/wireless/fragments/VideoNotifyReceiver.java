/*
 * Puts the video sent back from the detail screen at its list position and hands the whole list to
 * the adapter again. Nothing changes when the extra is missing, the position is out of range or
 * the ids differ.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.VideoInfo;

/**
 * 视频详情里点赞、评论后发来的广播：用带回的视频替换广场列表里同一位置的视频
 */
class VideoNotifyReceiver extends BroadcastReceiver {

	final SquareVideoFragment fragment;

	VideoNotifyReceiver(SquareVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra("KEY_LIST_POSITION", -1);
		VideoInfo video = (VideoInfo) intent.getSerializableExtra("KEY_TEACHER_VIDEO");
		// The id guards against a list that was reloaded while the detail was open.
		if (video != null && position >= 0 && position < fragment.videos.size()
				&& fragment.videos.get(position).getId() == video.getId()) {
			fragment.videos.set(position, video);
			fragment.adapter.setData(fragment.videos);
		}
	}
}
