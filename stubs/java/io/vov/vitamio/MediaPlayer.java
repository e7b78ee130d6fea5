// Stand-in for Vitamio (io.vov.vitamio), a media player library that can't be had here; Android's own player plays instead.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

/** The player handed to the listeners: Android's own MediaPlayer. */
public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
	public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
	/** Android's player reports no download rate, so this code (used by no Android info) never arrives. */
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 0x10000;
	public static final int VIDEOQUALITY_HIGH = 16;

	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** Speeds below Android 6 can't be set and stay at 1. */
	public void setPlaybackSpeed(float speed) {
		if (Build.VERSION.SDK_INT >= 23) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}

	public interface OnPreparedListener {

		void onPrepared(MediaPlayer player);
	}

	public interface OnInfoListener {

		boolean onInfo(MediaPlayer player, int what, int extra);
	}

	public interface OnBufferingUpdateListener {

		void onBufferingUpdate(MediaPlayer player, int percent);
	}
}
