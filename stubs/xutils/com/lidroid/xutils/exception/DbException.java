/* Stand-in for xUtils' DbException (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.exception;

/**
 * 数据库操作失败
 */
public class DbException extends Exception {

	/**
	 * xUtils also offers no-argument and message-with-cause constructors.
	 */
	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
