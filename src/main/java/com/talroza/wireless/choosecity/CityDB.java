package com.talroza.wireless.choosecity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库: a SQLite file with the table city(province, name, py), which CacheSetupThread copies
 * from the asset city.db. Without the file the list is empty.
 */
public class CityDB {
	private final String path;

	public CityDB(Context context, String path) {
		this.path = path;
	}

	/**
	 * All cities ordered by pinyin, so each index letter's cities come together.
	 */
	public List<City> getAllCity() {
		List<City> list = new ArrayList<City>();
		if (!new File(path).isFile()) {
			return list;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery("SELECT province, name, py FROM city ORDER BY py", null);
			while (cursor.moveToNext()) {
				list.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return list;
	}
}
