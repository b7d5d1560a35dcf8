/* Stand-in for xUtils' SqlInfo (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.db.sqlite;

/**
 * 一条 SQL 语句和它的参数(值不拼进 SQL)
 */
public final class SqlInfo {
	private final String sql;
	private final Object[] bindArgs;

	/**
	 * The arguments are fixed at construction; xUtils SqlInfo also lets them be added later.
	 */
	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getBindArgs() {
		return bindArgs;
	}
}
