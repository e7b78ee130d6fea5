/*
 * Finds a word's pronunciation off the main thread. It looks the word up in the local bkzword
 * table, and on a hit it writes the audio blob into the audio cache and plays it. With no matching
 * row, it downloads the audio instead. Any exception falls back to a download when the device has
 * internet, or to a failure toast otherwise.
 */
package com.talroza.wireless.utils;

import android.database.Cursor;
import android.os.Looper;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.util.LogUtils;

final class WordAudioLoadThread extends Thread {

	final String word;

	WordAudioLoadThread(String word) {
		this.word = word;
	}

	@Override
	public void run() {
		// Looper.prepare lets a Toast be created on this background thread.
		Looper.prepare();
		boolean hasAudio = false;
		try {
			Cursor cursor = ReadWordUtil.database
					.rawQuery("select * from bkzword where word=?", new String[] { word });
			// Only the first matching row is used.
			if (cursor.moveToNext()) {
				LogUtils.w("找到这个单词的发音了======" + word);
				hasAudio = true;
				byte[] blob = cursor.getBlob(cursor.getColumnIndex("audio"));
				// The file name is the decimal String of downloadUrl's hashCode; for example, a
				// hash of -42 gives the name "-42".
				FileUtil.saveFile(AppConfig.AUDIO_CACHE_DIR,
						ReadWordUtil.downloadUrl.hashCode() + "", blob);
				ReadWordUtil.playCachedAudio(ReadWordUtil.downloadUrl);
			}
			if (!hasAudio) {
				ReadWordUtil.downloadAudio();
			}
			cursor.close();
		} catch (Exception e) {
			// Any exception, including one raised while querying, leads here.
			if (TDevice.hasInternet()) {
				ReadWordUtil.downloadAudio();
			} else {
				Toast.makeText(TKOnlineApplication.context(), "音频读取失败", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
	}

};
