/* Stand-in for xUtils' WhereBuilder (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * WHERE 条件: "列" op ? , 值作为 SQL 参数; 与 null 比较时 = 为 IS NULL, != / &lt;&gt; 为 IS NOT NULL
 */
public final class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder whereBuilder = new WhereBuilder();
		whereBuilder.append(null, columnName, op, value);
		return whereBuilder;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		append("AND", columnName, op, value);
		return this;
	}

	/**
	 * Values are bound as ? arguments here; xUtils writes them into the clause text and also
	 * supports or, expr, and IN or BETWEEN lists.
	 */
	private void append(String link, String columnName, String op, Object value) {
		if (link != null) {
			clause.append(' ').append(link).append(' ');
		}
		clause.append('"').append(columnName).append("\" ");
		if (value != null) {
			clause.append(op).append(" ?");
			args.add(toArg(value));
		} else if ("=".equals(op)) {
			clause.append("IS NULL");
		} else if ("!=".equals(op) || "<>".equals(op)) {
			clause.append("IS NOT NULL");
		} else {
			clause.append(op).append(" NULL");
		}
	}

	/**
	 * 与列的存储方式一致: boolean 为 1/0, Date 为毫秒, 枚举为名字
	 */
	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		return String.valueOf(value);
	}

	public String getWhereClause() {
		return clause.toString();
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[args.size()]);
	}
}
