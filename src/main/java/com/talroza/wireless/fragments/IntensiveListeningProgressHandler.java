/*
 * Drives a polling loop for IntensiveListeningFragment. Each message re-posts another empty
 * message through the fragment's playbackHandler 300 later. While the player is playing and a
 * range is selected, playback is kept inside that segment. The progress bar and time label are
 * refreshed from the player's current position.
 */
package com.talroza.wireless.fragments;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;

// 播放进度Handler
class IntensiveListeningProgressHandler extends Handler {

    final IntensiveListeningFragment intensiveListeningFragment;

    IntensiveListeningProgressHandler(final IntensiveListeningFragment intensiveListeningFragment) {
        this.intensiveListeningFragment = intensiveListeningFragment;
    }


    @Override
    public void handleMessage(Message msg) {
        if (intensiveListeningFragment.mediaPlayer != null && intensiveListeningFragment.mediaPlayer.isPlaying()) {
            // Positions outside [segmentStart, segmentEnd) jump back to the start. Example: start
            // 5000, end 12000, position 12100 → seekTo(5000). Position 12000 itself also counts as
            // outside.
            if (intensiveListeningFragment.rangeSelected && (intensiveListeningFragment.mediaPlayer.getCurrentPosition() >= intensiveListeningFragment.segmentEnd || intensiveListeningFragment.mediaPlayer.getCurrentPosition() < intensiveListeningFragment.segmentStart)) {
                intensiveListeningFragment.mediaPlayer.seekTo(intensiveListeningFragment.segmentStart);
            }
        }
        // This step is not limited to playing, so a paused player still has its position shown.
        if (intensiveListeningFragment.mediaPlayer != null) {
            intensiveListeningFragment.progressBar.setProgress(intensiveListeningFragment.mediaPlayer.getCurrentPosition());
            intensiveListeningFragment.timeText.setText(StringUtils.simpleTime(intensiveListeningFragment.mediaPlayer.getCurrentPosition()));
        }

        // The message is re-posted even when mediaPlayer is null, so the loop keeps running until
        // its messages are removed.
        intensiveListeningFragment.playbackHandler.sendEmptyMessageDelayed(0, 300);
    }
}
