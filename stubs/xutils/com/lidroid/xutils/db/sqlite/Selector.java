/* Stand-in for xUtils' Selector (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.db.sqlite;

/**
 * 查询条件: 实体类、WHERE 条件和排序; 调用顺序不限
 */
public final class Selector {
	private final Class<?> entityType;
	private WhereBuilder whereBuilder;
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Only where, and and orderBy exist here; the xUtils Selector also has or, limit, offset and
	 * column selection.
	 */
	public Selector where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append('"').append(columnName).append('"').append(desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * @return 没有条件时为 null
	 */
	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}

	/**
	 * @return 没有排序时为空串
	 */
	public String getOrderBy() {
		return orderBy.toString();
	}
}
