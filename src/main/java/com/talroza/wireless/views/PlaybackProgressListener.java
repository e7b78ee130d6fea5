package com.talroza.wireless.views;

/**
 * Follows the playback of AudioPlayView: started with the track length, paused, resumed and reset
 * along with the player.
 */
interface PlaybackProgressListener {
	void start(long millis);

	void pause();

	void resume();

	void reset();
}
