package com.talroza.wireless.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talroza.wireless.beans.TripDomesticHotelCity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库 bkz.db: the tables behind TkDataProvider, and the city table that the city selection
 * reads through ORMLite.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "bkz.db";
	private static final int DATABASE_VERSION = 5;

	private static final String[] TABLES = {
			// 用户的学习记录: one bit per studied day of a plan item
			"study_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, study_day_id TEXT, study_binary_history INTEGER)",
			// 用户模考答题卡: answers as "0:2:"
			"exam_answer (_id INTEGER PRIMARY KEY AUTOINCREMENT, USER_QUIZITEM_ID TEXT, QUIZITEM_ID INTEGER, USER_EXAM_ID TEXT, QUIZEITEM_ANSER TEXT)",
			// 用户真题的历史成绩
			"real_exam_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, USER_REAL_EXAM TEXT, EXAM_ID INTEGER, EXAM_NAME TEXT, UPDATE_TIME INTEGER, PLANTYPE_ID TEXT)",
			// 生词本和熟词
			"unknown_word (_id INTEGER PRIMARY KEY AUTOINCREMENT, WORD TEXT, PHONETIC TEXT, CHINESE TEXT, ENGLISH TEXT, ENGLISH_TO_ENGLISH TEXT, BASE TEXT, DEGREE INTEGER)",
			"known_word (_id INTEGER PRIMARY KEY AUTOINCREMENT, WORD TEXT, PHONETIC TEXT, CHINESE TEXT, ENGLISH TEXT, ENGLISH_TO_ENGLISH TEXT, BASE TEXT, DEGREE INTEGER)",
			// 学习计划条目状态: STATUS 1 finished, 0 not yet
			"plan_item_status (_id INTEGER PRIMARY KEY AUTOINCREMENT, PLANID INTEGER, PLANITEMCLASSID INTEGER, PLANITEMID INTEGER, PLANITEMINDEX INTEGER, STATUS INTEGER)",
			// 论坛喜欢状态: STATUS 1 liked
			"forum_like_status (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT, STATUS INTEGER)" };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
		try {
			TableUtils.createTableIfNotExists(connectionSource, TripDomesticHotelCity.class);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Tables are only added, never dropped, so kept records survive an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		onCreate(db, connectionSource);
	}
}
