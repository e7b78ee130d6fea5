/*
 * Wraps one SQLite database file opened from a path, and counts and loads its rows into BaseDAO
 * subclasses. openR or openW must succeed before the queries do anything; while database is null,
 * every query returns 0 or null without touching the file. The generic methods ask a fresh
 * instance of the class for its table, columns and order, then fill one new instance per row
 * through setupFromCursor. Errors are caught inside each query and become 0 or null.
 */
package com.talroza.wireless.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroza.wireless.beans.BaseDAO;

import java.io.File;
import java.util.ArrayList;

/**离线单词数据库帮助类
 */
public class SDCardDBHelper {
	SQLiteDatabase database;
	
	/**
	 * Returns false and leaves database as it was when the file is missing. An open failure on an
	 * existing file is not caught here.
	 */
	public boolean openR(String databasePath) {
		boolean success = true;
		File file = new File(databasePath);
		if (!file.exists()) {
			success = false;
		} else {
			database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return success;
	}
	
	public boolean openW(String databasePath) {
		boolean success = true;
		File file = new File(databasePath);
		if (!file.exists()) {
			success = false;
		} else {
			database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return success;
	}
	
	/**
	 * The table name comes from calling getTableName reflectively on a new instance, so tClass
	 * needs a public no-argument constructor. An empty result or any error gives 0.
	 */
	public <T extends BaseDAO>long getCount(Class<T> tClass) {
		long count = 0;
		if (database != null) {
			Cursor cursor = null;
			try {
				BaseDAO baseDAO = tClass.newInstance();
				String tableName = (String) tClass.getMethod("getTableName").invoke(baseDAO);
				cursor = database.rawQuery("select count(*) from " + tableName, null);
				if (cursor.moveToNext()) {
					count = cursor.getLong(0);
					cursor.close();
				}
			} catch (Exception e) {
				LogUtil.loge("getDaoCount e = " + e.toString());
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
	}
	
	/**
	 * Counts rows of bkzword whose degree equals the given value, returning 0 when the database is
	 * closed or on error.
	 */
	public <T extends BaseDAO>long getCountByDegree(Class<T> tClass, int degree) {
		long count = 0;
		if (database != null) {
			Cursor cursor = null;
			try {
				cursor = database.rawQuery("select count(*) from bkzword where degree=" + degree, null);
				if (cursor.moveToNext()) {
					count = cursor.getLong(0);
					cursor.close();
				}
			} catch (Exception e) {
				LogUtil.loge("getDaoCount e = " + e.toString());
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
	}
	
	/**
	 * Uses the DAO's table, columns and sort order but filters by degree=?, with degree bound as
	 * the argument. The query is DISTINCT, and limit is SQL LIMIT text such as "20" or "40,20".
	 * Returns an empty list when nothing matches, and null when the database is closed or on any
	 * error.
	 */
	public <T extends BaseDAO>ArrayList<T> getDao(Class<T> tClass, int degree, String limit) {
		ArrayList<T> baseDaos = null;
		if (database != null) {
			Cursor cursor = null;
			try {
				BaseDAO baseDAO = tClass.newInstance();
				String[] projection = (String[]) tClass.getMethod("getProjection").invoke(baseDAO);
				String selection = (String) tClass.getMethod("getSelection").invoke(baseDAO);
				String[] selectionArgs = (String[]) tClass.getMethod("getSelectionArgs").invoke(baseDAO);
				String sortOrder = (String) tClass.getMethod("getSortOrder").invoke(baseDAO);
				String tableName = (String) tClass.getMethod("getTableName").invoke(baseDAO);
				selection = "degree=?";
				selectionArgs = new String[] {String.valueOf(degree)};
				cursor = database.query(true, tableName, projection, selection, selectionArgs, null, null, sortOrder, limit);
				baseDaos = new ArrayList<T>();
				while (cursor.moveToNext()) {
					BaseDAO baseDAO2 = tClass.newInstance();
					tClass.getMethod("setupFromCursor", Cursor.class).invoke(baseDAO2, cursor);
					baseDaos.add((T) baseDAO2);
				}
				cursor.close();
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
				LogUtil.loge("getDao e = " + e.toString());
				baseDaos = null;
			}
		}
		return baseDaos;
	}
	
	/**
	 * Rows of the DAO's own query (its table, selection and order), within limit, the SQL LIMIT
	 * text. Null when closed or on error.
	 */
	public <T extends BaseDAO>ArrayList<T> getDao(Class<T> tClass, String limit) {
		ArrayList<T> baseDaos = null;
		if (database != null) {
			Cursor cursor = null;
			try {
				BaseDAO baseDAO = tClass.newInstance();
				cursor = database.query(true, baseDAO.getTableName(), baseDAO.getProjection(), baseDAO.getSelection(),
						baseDAO.getSelectionArgs(), null, null, baseDAO.getSortOrder(), limit);
				baseDaos = new ArrayList<T>();
				while (cursor.moveToNext()) {
					T t = tClass.newInstance();
					t.setupFromCursor(cursor);
					baseDaos.add(t);
				}
				cursor.close();
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
				LogUtil.loge("getDao e = " + e.toString());
				baseDaos = null;
			}
		}
		return baseDaos;
	}

	/**
	 * Returns the first bkzword row whose word matches, with the word bound as a parameter.
	 * Returns null when no row matches, the database is closed or the query fails.
	 */
	public <T extends BaseDAO>T queryWord(String word, Class<T> tClass) {
		T t = null;
		if (database != null) {
			Cursor cursor = null;
			try {
				cursor = database.rawQuery("select * from bkzword where word=?", new String[] {word});
				if (cursor.moveToNext()) {
					BaseDAO baseDAO = tClass.newInstance();
					tClass.getMethod("setupFromCursor", Cursor.class).invoke(baseDAO, cursor);
					t = (T) baseDAO;
				}
				cursor.close();
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return t;
	}
	
	public void release() {
		if (database != null) {
			database.close();
		}
	}
}
