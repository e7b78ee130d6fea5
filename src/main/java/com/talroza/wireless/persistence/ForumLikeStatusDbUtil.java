/*
 * Stores and reads a per-topic like flag through the content provider URI for forum like status,
 * using the context held by ConfigManager. Rows are keyed by the ID column, and the STATUS column
 * holds the flag.
 */
package com.talroza.wireless.persistence;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talroza.wireless.common.ConfigManager;

public class ForumLikeStatusDbUtil {
	private static final Uri contentUri = TkDataProvider.CONTENT_URI_FORUM_LIKE_STATUS;

	/**
	 * Upserts the flag: it updates the topic's row first and inserts a new row only when no row
	 * matched. Any exception is printed and ignored.
	 */
	public static void changeLikeStatus(String topicId, int status) {
		try {
			Context context = ConfigManager.getInstance().getContext();
			ContentResolver contentResolver = context.getContentResolver();
			String where = "ID=?";
			String[] whereArgs = new String[] { topicId };
			ContentValues values = new ContentValues();
			values.put("ID", topicId);
			values.put("STATUS", status);
			if (contentResolver.update(contentUri, values, where, whereArgs) > 0) {
				;// updated successfully
			} else {
				contentResolver.insert(contentUri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if any row for the topic has STATUS 1; a null cursor or no such row gives
	 * false, and the cursor is closed on both return paths.
	 */
	public static boolean isTopicLiked(String topicId) {
		Context context = ConfigManager.getInstance().getContext();
		ContentResolver contentResolver = context.getContentResolver();
		String where = "ID=?";
		String[] whereArgs = new String[] { topicId };
		Cursor cursor = contentResolver.query(contentUri, null, where, whereArgs, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("STATUS")) == 1) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}
}
