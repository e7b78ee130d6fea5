package com.talroza.wireless.persistence;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class TkDataProvider extends ContentProvider {
	public static final int STUDY_HISTORY = 1;
	public static final int EXAM_ANSWER = 2;
	public static final int REAL_EXAM_HISTORY = 3;
	public static final int UNKNOWN_WORD = 4;
	public static final int KNOWN_WORD = 5;
	public static final int PLAN_ITEM_STATUS = 6;
	public static final int FORUM_LIKE_STATUS = 7;
	/**
	 * Used as the authority for both the public URIs and the matcher, so both must stay in step
	 * with the provider's declared authority.
	 */
	public static final String CONTENT_URL = "com.talroza.wireless.dbdata";
	/**
	 * These URIs are null until onCreate runs, so code reading them earlier gets null.
	 */
	public static Uri CONTENT_URI_STUDY_HISTORY;
	public static Uri CONTENT_URI_EXAM_ANSWER;
	public static Uri CONTENT_URI_REAL_EXAM_HISTORY;
	public static Uri CONTENT_URI_UNKNOWN_WORD;
	public static Uri CONTENT_URI_KNOWN_WORD;
	public static Uri CONTENT_URI_PLAN_ITEM_STATUS;
	public static Uri CONTENT_URI_FORUM_LIKE_STATUS;
	private static final String DATABASE_NAME = "bkz.db";
	private static final int DATABASE_VERSION = 5;
	/**
	 * Built in onCreate; each table path maps to the code declared above it.
	 */
	private static UriMatcher URI_MATCHER;
	private DatabaseHelper dbHelper;

	private static final String STUDY_HISTORY_TABLE = "study_history";// 用户的学习记录

	private static final String EXAM_ANSWER_TABLE = "exam_answer";// 用户模考答题卡

	private static final String REAL_EXAM_HISTORY_TABLE = "real_exam_history";// 用户真题的历史成绩

	private static final String UNKNOWN_WORD_TABLE = "unknown_word";// 用户的生词本

	private static final String KNOWN_WORD_TABLE = "known_word";// 用户的熟词

	private static final String PLAN_ITEM_STATUS_TABLE = "plan_item_status";// 学习计划条目状态

	private static final String FORUM_LIKE_STATUS_TABLE = "forum_like_status";// 论坛喜欢状态


	@Override
	public boolean onCreate() {
		CONTENT_URI_STUDY_HISTORY = Uri.parse("content://" + CONTENT_URL
				+ "/" + STUDY_HISTORY_TABLE);
		CONTENT_URI_EXAM_ANSWER = Uri.parse("content://" + CONTENT_URL + "/"
				+ EXAM_ANSWER_TABLE);
		CONTENT_URI_REAL_EXAM_HISTORY = Uri.parse("content://" + CONTENT_URL
				+ "/" + REAL_EXAM_HISTORY_TABLE);
		CONTENT_URI_UNKNOWN_WORD = Uri.parse("content://" + CONTENT_URL + "/"
				+ UNKNOWN_WORD_TABLE);
		CONTENT_URI_KNOWN_WORD = Uri.parse("content://" + CONTENT_URL + "/"
				+ KNOWN_WORD_TABLE);
		CONTENT_URI_PLAN_ITEM_STATUS = Uri.parse("content://" + CONTENT_URL
				+ "/" + PLAN_ITEM_STATUS_TABLE);
		CONTENT_URI_FORUM_LIKE_STATUS = Uri.parse("content://" + CONTENT_URL
				+ "/" + FORUM_LIKE_STATUS_TABLE);

		// NO_MATCH makes any other path, including a table path with a row id appended, return -1
		// and fall through every switch below.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(CONTENT_URL, STUDY_HISTORY_TABLE, STUDY_HISTORY);
		URI_MATCHER.addURI(CONTENT_URL, EXAM_ANSWER_TABLE, EXAM_ANSWER);
		URI_MATCHER.addURI(CONTENT_URL, REAL_EXAM_HISTORY_TABLE,
				REAL_EXAM_HISTORY);
		URI_MATCHER.addURI(CONTENT_URL, UNKNOWN_WORD_TABLE, UNKNOWN_WORD);
		URI_MATCHER.addURI(CONTENT_URL, KNOWN_WORD_TABLE, KNOWN_WORD);
		URI_MATCHER.addURI(CONTENT_URL, PLAN_ITEM_STATUS_TABLE,
				PLAN_ITEM_STATUS);
		URI_MATCHER.addURI(CONTENT_URL, FORUM_LIKE_STATUS_TABLE,
				FORUM_LIKE_STATUS);

		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		// An unmatched URI returns null here before any database is opened.
		switch (URI_MATCHER.match(uri)) {
		case STUDY_HISTORY:
			builder.setTables(STUDY_HISTORY_TABLE);
			break;
		case EXAM_ANSWER:
			builder.setTables(EXAM_ANSWER_TABLE);
			break;
		case REAL_EXAM_HISTORY:
			builder.setTables(REAL_EXAM_HISTORY_TABLE);
			break;
		case KNOWN_WORD:
			builder.setTables(KNOWN_WORD_TABLE);
			break;
		case UNKNOWN_WORD:
			builder.setTables(UNKNOWN_WORD_TABLE);
			break;
		case PLAN_ITEM_STATUS:
			builder.setTables(PLAN_ITEM_STATUS_TABLE);
			break;
		case FORUM_LIKE_STATUS:
			builder.setTables(FORUM_LIKE_STATUS_TABLE);
			break;
		default:
			return cursor;
		}

		// The two nulls skip GROUP BY and HAVING; the caller's projection, selection and sort
		// order are passed through as given.
		cursor = builder.query(dbHelper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);
		if (cursor != null) {
			// Registers the cursor on the requested URI so a notifyChange from insert, update or
			// delete tells its holders the data changed.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The writable database is opened before matching, even when the URI turns out to be
		// unmatched.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0;
		switch (URI_MATCHER.match(uri)) {
		case STUDY_HISTORY:
			rowId = db.insert(STUDY_HISTORY_TABLE, null, values);
			break;
		case EXAM_ANSWER:
			rowId = db.insert(EXAM_ANSWER_TABLE, null, values);
			break;
		case REAL_EXAM_HISTORY:
			rowId = db.insert(REAL_EXAM_HISTORY_TABLE, null, values);
			break;
		case KNOWN_WORD:
			rowId = db.insert(KNOWN_WORD_TABLE, null, values);
			break;
		case UNKNOWN_WORD:
			rowId = db.insert(UNKNOWN_WORD_TABLE, null, values);
			break;
		case PLAN_ITEM_STATUS:
			rowId = db.insert(PLAN_ITEM_STATUS_TABLE, null, values);
			break;
		case FORUM_LIKE_STATUS:
			rowId = db.insert(FORUM_LIKE_STATUS_TABLE, null, values);
			break;
		}
		Uri rowUri = null;
		if (rowId > 0) {
			rowUri = ContentUris.withAppendedId(uri, rowId);
			// Observers are told about the new row's URI, not the bare table URI.
			getContext().getContentResolver().notifyChange(rowUri, null);
		}
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case STUDY_HISTORY:
			// A null selection removes every row of the table, which is how SQLiteDatabase.delete
			// treats it.
			count = db.delete(STUDY_HISTORY_TABLE, selection, selectionArgs);
			break;
		case EXAM_ANSWER:
			count = db.delete(EXAM_ANSWER_TABLE, selection, selectionArgs);
			break;
		case REAL_EXAM_HISTORY:
			count = db.delete(REAL_EXAM_HISTORY_TABLE, selection, selectionArgs);
			break;
		case KNOWN_WORD:
			count = db.delete(KNOWN_WORD_TABLE, selection, selectionArgs);
			break;
		case UNKNOWN_WORD:
			count = db.delete(UNKNOWN_WORD_TABLE, selection, selectionArgs);
			break;
		case PLAN_ITEM_STATUS:
			count = db.delete(PLAN_ITEM_STATUS_TABLE, selection, selectionArgs);
			break;
		case FORUM_LIKE_STATUS:
			count = db.delete(FORUM_LIKE_STATUS_TABLE, selection, selectionArgs);
			break;
		}
		// No notification is sent when nothing was removed or the URI did not match.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case STUDY_HISTORY:
			// As with delete, a null selection applies the values to every row of the table.
			count = db.update(STUDY_HISTORY_TABLE, values, selection,
					selectionArgs);
			break;
		case EXAM_ANSWER:
			count = db.update(EXAM_ANSWER_TABLE, values, selection,
					selectionArgs);
			break;
		case REAL_EXAM_HISTORY:
			count = db.update(REAL_EXAM_HISTORY_TABLE, values, selection,
					selectionArgs);
			break;
		case KNOWN_WORD:
			count = db.update(KNOWN_WORD_TABLE, values, selection,
					selectionArgs);
			break;
		case UNKNOWN_WORD:
			count = db.update(UNKNOWN_WORD_TABLE, values, selection,
					selectionArgs);
			break;
		case PLAN_ITEM_STATUS:
			count = db.update(PLAN_ITEM_STATUS_TABLE, values, selection,
					selectionArgs);
			break;
		case FORUM_LIKE_STATUS:
			count = db.update(FORUM_LIKE_STATUS_TABLE, values, selection,
					selectionArgs);
			break;
		}
		// Observers are notified with the table URI only when at least one row changed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

}
