/*
 * Once the Vitamio player has prepared a cached section video, sets normal speed and layout, seeks
 * to the saved position for that section and shows the media controller.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.PersistentUtil;

import io.vov.vitamio.MediaPlayer;

class CacheVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final CacheVideoActivity activity;

    CacheVideoPreparedListener(CacheVideoActivity cachevideoactivity) {
        activity = cachevideoactivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        mediaplayer.setPlaybackSpeed(1.0F);
        activity.videoView.setVideoLayout(4, 0.0F);
        // The key joins the section id and the hash of its video string, so each section and video
        // pair keeps its own position; with nothing saved, playback starts at 0.
        int lastposition = PersistentUtil.getGlobalValue((new StringBuilder("lastPosition_")).append(activity.currentSection.getId()).append("_").append(activity.currentSection.getVideo().hashCode()).toString(), 0);
        activity.videoView.seekTo(lastposition);
        activity.mediaController.show();
    }
}
