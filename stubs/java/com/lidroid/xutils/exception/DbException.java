// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.exception;

/** A DbUtils operation failed; the cause is the SQLite or reflection error. */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
