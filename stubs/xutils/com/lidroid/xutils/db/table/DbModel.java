/* Stand-in for xUtils' DbModel (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.db.table;

import java.util.Map;

/**
 * 查询结果的一行: 列名 -&gt; 文本值
 */
public final class DbModel {
	private final Map<String, String> values;

	public DbModel(Map<String, String> values) {
		this.values = values;
	}

	/**
	 * Text values only; xUtils DbModel also reads int, long, boolean and date columns.
	 */
	public String getString(String columnName) {
		return values.get(columnName);
	}
}
