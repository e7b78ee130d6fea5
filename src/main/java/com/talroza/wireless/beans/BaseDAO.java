/*
 * Declares only abstract methods: the table, columns, filter, filter arguments and order of one
 * query, and how a row fills its fields from a Cursor.
 */
package com.talroza.wireless.beans;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 离线数据库中一行数据的基类。SDCardDBHelper 用无参构造函数建出子类，再以反射调用下列方法：
 * 取表名与查询条件，并从游标填充字段。
 */
public abstract class BaseDAO implements Serializable {

	public abstract void setupFromCursor(Cursor cursor);

	public abstract String[] getProjection();

	public abstract String getSelection();

	public abstract String[] getSelectionArgs();

	public abstract String getSortOrder();

	public abstract String getTableName();
}
