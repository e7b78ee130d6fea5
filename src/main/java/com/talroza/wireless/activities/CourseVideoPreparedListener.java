package com.talroza.wireless.activities;

import com.talroza.wireless.utils.PersistentUtil;

import io.vov.vitamio.MediaPlayer;

/**
 * 课程视频准备完成: plays at normal speed, fitted to the view, from where this section was left
 * ("lastPosition_" + section id + "_" + hash of the video URL, the key recordPosition writes).
 */
class CourseVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final CourseDetailNew activity;

	CourseVideoPreparedListener(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.setPlaybackSpeed(1.0F);
		activity.videoView.setVideoLayout(4, 0.0F);
		if (activity.videoUrl != null) {
			int lastPosition = PersistentUtil.getGlobalValue("lastPosition_" + activity.sectionId + "_"
					+ activity.videoUrl.hashCode(), 0);
			activity.videoView.seekTo(lastPosition);
		}
		activity.mediaController.show();
	}
}
