// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query on the table of one bean class: conditions "column op ?", values bound, never inlined. */
public class Selector<T> {

	private final Class<T> type;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<T> type) {
		this.type = type;
	}

	public static <T> Selector<T> from(Class<T> type) {
		return new Selector<T>(type);
	}

	public Selector<T> where(String column, String op, Object value) {
		return add(null, column, op, value);
	}

	public Selector<T> and(String column, String op, Object value) {
		return add(" AND ", column, op, value);
	}

	private Selector<T> add(String join, String column, String op, Object value) {
		if (join != null && where.length() > 0) {
			where.append(join);
		}
		where.append('"').append(column).append("\" ");
		if (value == null) {
			where.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
		} else {
			where.append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	public Class<T> getEntityType() {
		return type;
	}

	/** The WHERE clause without the keyword, or "" for none. */
	public String getWhere() {
		return where.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
