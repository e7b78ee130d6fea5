// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A store of beans in a SQLite database of the app: one table per bean class (named after the
 * class), one column per field of a plain type (numbers, boolean, char, String; other fields are
 * not stored). The key is the @Id field, else the field named "id"; an int or long key without
 * @NoAutoIncrement is given by SQLite when it is 0. Writes create the table first; reads of a
 * table that does not exist find nothing.
 */
public class DbUtils {

	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db");
	}

	/** One instance per database file. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = OPEN.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(path, dbUtils);
		}
		return dbUtils;
	}

	public synchronized void createTableIfNotExist(Class<?> type) throws DbException {
		Field id = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
		for (Field f : columns(type)) {
			sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			if (f.equals(id)) {
				sql.append(" PRIMARY KEY").append(autoId(f) ? " AUTOINCREMENT" : "");
			}
			sql.append(", ");
		}
		sql.setLength(sql.length() - 2);
		exec(sql.append(')').toString(), new Object[0]);
	}

	public synchronized void dropTable(Class<?> type) throws DbException {
		exec("DROP TABLE IF EXISTS " + table(type), new Object[0]);
	}

	public synchronized void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		insert(entity, "INSERT");
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Inserts a bean with a key still to be given; else replaces the row with its key, or adds it. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		Field id = idField(entity.getClass());
		insert(entity, id != null && autoId(id) && !hasKey(get(id, entity)) ? "INSERT" : "INSERT OR REPLACE");
	}

	/** Deletes the row with the bean's key. */
	public synchronized void delete(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		Field id = idField(type);
		if (id != null && tableExists(type)) {
			exec("DELETE FROM " + table(type) + " WHERE \"" + id.getName() + "\" = ?", new Object[] { get(id, entity) });
		}
	}

	public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, "", new String[0], "");
	}

	public synchronized <T> List<T> findAll(Selector<T> selector) throws DbException {
		return query(selector.getEntityType(), selector.getWhere(), selector.getArgs(), "");
	}

	public synchronized <T> T findFirst(Selector<T> selector) throws DbException {
		List<T> found = query(selector.getEntityType(), selector.getWhere(), selector.getArgs(), " LIMIT 1");
		return found.isEmpty() ? null : found.get(0);
	}

	private <T> List<T> query(Class<T> type, String where, String[] args, String limit) throws DbException {
		List<T> found = new ArrayList<T>();
		// A table that does not exist yet gives an empty list in this stub, so findFirst gives
		// null; xUtils 2's findAll returns null in that case instead of an empty list.
		if (!tableExists(type)) {
			return found;
		}
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + table(type) + (where.length() > 0 ? " WHERE " + where : "") + limit, args);
			try {
				List<Field> fields = columns(type);
				while (cursor.moveToNext()) {
					T entity = type.getDeclaredConstructor().newInstance();
					for (Field f : fields) {
						int i = cursor.getColumnIndex(f.getName());
						if (i >= 0 && !cursor.isNull(i)) {
							f.set(entity, read(cursor, i, f.getType()));
						}
					}
					found.add(entity);
				}
			} finally {
				cursor.close();
			}
			return found;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity, String verb) throws DbException {
		Class<?> type = entity.getClass();
		Field id = idField(type);
		boolean newKey = verb.equals("INSERT") && id != null && autoId(id);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field f : columns(type)) {
			if (f.equals(id) && newKey) {
				continue;
			}
			names.append(names.length() > 0 ? ", \"" : "\"").append(f.getName()).append('"');
			marks.append(marks.length() > 0 ? ", ?" : "?");
			values.add(get(f, entity));
		}
		try {
			SQLiteStatement statement = db.compileStatement(verb + " INTO " + table(type) + " (" + names + ") VALUES (" + marks + ")");
			try {
				for (int i = 0; i < values.size(); i++) {
					bind(statement, i + 1, values.get(i));
				}
				long rowId = statement.executeInsert();
				// Here save also writes the key SQLite gave back into the bean's id field; in
				// xUtils 2 only saveBindingId (and saveOrUpdate of a bean without a key) does
				// that, while plain save leaves the field as it was.
				if (newKey) {
					id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql, Object[] args) throws DbException {
		try {
			db.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Class<?> type) {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { type.getName().replace('.', '_') });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private static String table(Class<?> type) {
		return '"' + type.getName().replace('.', '_') + '"';
	}

	/** The stored fields: those of a plain type, not static or transient, the class's and its superclasses'. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		Field named = null;
		for (Field f : columns(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				named = f;
			}
		}
		return named;
	}

	private static boolean autoId(Field id) {
		Class<?> t = id.getType();
		return !id.isAnnotationPresent(NoAutoIncrement.class)
				&& (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static boolean hasKey(Object value) {
		return value != null && ((Number) value).longValue() != 0;
	}

	/**
	 * Date, java.sql.Date and byte[] fields get no column type here and so are not stored, while
	 * xUtils 2 has column converters that store them.
	 */
	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		if (value == null) {
			statement.bindNull(index);
		} else if (value instanceof Boolean) {
			statement.bindLong(index, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			statement.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			statement.bindLong(index, ((Number) value).longValue());
		} else {
			statement.bindString(index, value.toString());
		}
	}

	private static Object read(Cursor cursor, int i, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(i);
		}
		if (t == char.class || t == Character.class) {
			return cursor.getString(i).charAt(0);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(i) != 0;
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(i);
		}
		if (t == double.class || t == Double.class) {
			return cursor.getDouble(i);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(i);
		}
		if (t == short.class || t == Short.class) {
			return cursor.getShort(i);
		}
		if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getInt(i);
		}
		return cursor.getInt(i);
	}
}
