/*
 * Sets up playback once the video is prepared and resumes from a saved position when a section is
 * present.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.PersistentUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

class MediaPlayerPreparedListener implements OnPreparedListener
{
    final MediaPlayerActivity activity;
    
    MediaPlayerPreparedListener(MediaPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onPrepared(MediaPlayer player)
    {
        player.setPlaybackSpeed(1.0f);
        activity.videoView.setVideoLayout(1, 0);
        // Without a section, no position is looked up and no seek happens.
        if (activity.section != null)
        {
            // The key is lastPosition_, the section id, an underscore and the hash of the video
            // value, for example lastPosition_12_<hash>. With no saved value, the default 0 starts
            // playback from the beginning.
            int position = PersistentUtil.getGlobalValue("lastPosition_" + activity.section.getId() + "_" + activity.section.getVideo().hashCode(), 0);
            activity.videoView.seekTo(position);
        }
    }
}
