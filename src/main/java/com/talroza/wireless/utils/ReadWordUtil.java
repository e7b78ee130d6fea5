/*
 * Speaks a word aloud. It builds a dictionary-voice URL from the word, then plays a cached audio
 * file if one exists or fetches one if not. One MediaPlayer, the current URL, the stop flag and an
 * optional read-only audio database are static and shared by the single instance from getInstence.
 * playCachedAudio prepares asynchronously and onPrepared starts playback, so a stopRead between
 * the two keeps the sound from starting. Without the database, a missing file is downloaded
 * through HttpUtils; with it, WordAudioLoadThread is started instead.
 */
package com.talroza.wireless.utils;

import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class ReadWordUtil implements MediaPlayer.OnPreparedListener {

	private static MediaPlayer mediaPlayer;
	private static String currentUrl;
	
	public static ReadWordUtil mReadWordUtil;
	static SQLiteDatabase database;
	private static boolean stopped = false;
	
	/**
	 * Registers this object as the prepared listener, so each prepareAsync leads to onPrepared.
	 * The database stays null if its file is absent or fails to open, and then cache misses go to
	 * download.
	 */
	private ReadWordUtil() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		try {
			File file = new File(AppConfig.WORD_AUDIO_DB_PATH);
			if (file.exists()) {
				database = SQLiteDatabase.openDatabase(AppConfig.WORD_AUDIO_DB_PATH, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized ReadWordUtil getInstence() {
		if (mReadWordUtil == null) {
			mReadWordUtil = new ReadWordUtil();
		}
		return mReadWordUtil;
	}
	
	public void readWord(String word) {
		if (word != null) {
			stopped = false;
			
			String url = AppConfig.URL_DICT_VOICE + TkTextUtil.utf8UrlEncode(word.replaceAll("<udl>", "")
					.replaceAll("</udl>", "")
					.replaceAll("<fr>", "")
					.replaceAll("</fr>", "")
					.replaceAll("'", ""));
			currentUrl = url;
			
			// Cache files are named by the URL's hashCode under AUDIO_CACHE_DIR. downloadAudio
			// writes to the same name, so a finished download is found here on the next read.
			File cacheFile = new File(AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode());
			if (cacheFile.exists()) {
				playCachedAudio(url);
			} else {
				requestAudio(word);
			}
		}
	}

	static void playCachedAudio(String url) {
		// Skips the request unless url is still the latest one set by readWord, so audio for a
		// word asked for earlier can't replace the current word.
		if (currentUrl.equals(url)) {
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode());
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stopRead() {
		stopped = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!stopped) {
			mediaPlayer.start();
		}
	}
	
	
	
	static String downloadUrl = null;
	private static void requestAudio(final String word) {
		downloadUrl = AppConfig.URL_DICT_VOICE + TkTextUtil.utf8UrlEncode(word.replaceAll("<udl>", "")
				.replaceAll("</udl>", "")
				.replaceAll("<fr>", "")
				.replaceAll("</fr>", "")
				.replaceAll("'", ""));
		if (database == null) { //无单词音频库，直接下载音频
			if(TDevice.hasInternet()) {
				downloadAudio();
			}else {
				Toast.makeText(TKOnlineApplication.context(), "音频读取失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			new WordAudioLoadThread(word).start();
		}
	}
	
	static void downloadAudio() {
		HttpUtils http = new HttpUtils();
		http.download(downloadUrl, AppConfig.AUDIO_CACHE_DIR + "/" + downloadUrl.hashCode(), true, true, new AudioDownloadCallback());
	}

}
