/* Stand-in for xUtils' DbUtils (not served by any registry), written from this project's callers. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实体与 SQLite 表的映射.
 * 表名取 @Table(name), 否则为类全名('.' 换成 '_'); 列为实体及其父类的非 static、非 transient 的简单类型字段
 * (整数、boolean、浮点、String、Date、枚举), 列名取 @Column(column), 否则为字段名; 主键为 @Id 字段(否则名为 id 或 _id 的字段),
 * 整数主键没有 @NoAutoIncrement 时自增. 表在第一次使用时创建. 所有值都作为 SQL 参数绑定.
 */
public class DbUtils {
	private static final String TAG = "DbUtils";

	private final SQLiteDatabase database;
	/**
	 * 本实例已确认存在的表
	 */
	private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(DaoConfig daoConfig) {
		database = daoConfig.context.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * 打开数据库; 已有的库版本与配置不同时先调用更新监听, 再记下新版本
	 */
	public static DbUtils create(DaoConfig daoConfig) {
		// Each call opens a new instance, whereas xUtils keeps one instance for each database name
		// and hands that instance back on later calls.
		DbUtils dbUtils = new DbUtils(daoConfig);
		int oldVersion = dbUtils.database.getVersion();
		int newVersion = daoConfig.dbVersion;
		if (oldVersion != newVersion) {
			// 新建的库版本为 0, 无需更新
			if (oldVersion != 0 && daoConfig.dbUpgradeListener != null) {
				daoConfig.dbUpgradeListener.onUpgrade(dbUtils, oldVersion, newVersion);
			}
			dbUtils.database.setVersion(newVersion);
		}
		return dbUtils;
	}

	/**
	 * 批量保存是否放在一个事务里
	 */
	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	/**
	 * 调试模式下把执行的 SQL 写进日志
	 */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		TableInfo table = TableInfo.get(entityType);
		if (createdTables.contains(table.name)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
		for (int i = 0; i < table.fields.size(); i++) {
			Field field = table.fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append('"').append(table.columns.get(i)).append("\" ").append(sqlType(field.getType()));
			if (field == table.id) {
				sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(')');
		execNonQuery(sql.toString());
		createdTables.add(table.name);
	}

	/**
	 * 按主键插入或替换
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		save(tableOf(entity.getClass()), entity);
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		if (allowTransaction) {
			database.beginTransaction();
		}
		try {
			for (Object entity : entities) {
				save(tableOf(entity.getClass()), entity);
			}
			if (allowTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			if (allowTransaction) {
				database.endTransaction();
			}
		}
	}

	/**
	 * @return 没有该记录时为 null
	 */
	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		TableInfo table = tableOf(entityType);
		if (table.id == null) {
			throw new DbException(entityType.getName() + " has no id field.");
		}
		List<T> list = query(table, WhereBuilder.b(table.idColumn, "=", idValue), "", 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @return 没有符合的记录时为 null
	 */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(tableOf(selector.getEntityType()), selector.getWhereBuilder(), selector.getOrderBy(), 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @return 没有符合的记录时为空列表
	 */
	public <T> List<T> findAll(Selector selector) throws DbException {
		// xUtils returns null here when the entity's table does not exist; this stub creates the
		// table first and returns an empty list.
		return query(tableOf(selector.getEntityType()), selector.getWhereBuilder(), selector.getOrderBy(), 0);
	}

	public long count(Selector selector) throws DbException {
		TableInfo table = tableOf(selector.getEntityType());
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM \"").append(table.name).append('"');
		String[] args = appendWhere(sql, selector.getWhereBuilder());
		Cursor cursor = rawQuery(sql.toString(), args);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo table = tableOf(entityType);
		String whereClause = whereBuilder == null ? null : whereBuilder.getWhereClause();
		String[] args = whereBuilder == null ? null : whereBuilder.getWhereArgs();
		log("DELETE FROM " + table.name + (whereClause == null ? "" : " WHERE " + whereClause));
		try {
			database.delete('"' + table.name + '"', whereClause, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * 删除库中所有的表
	 */
	public void dropDb() throws DbException {
		List<String> tables = new ArrayList<String>();
		Cursor cursor = rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name <> 'android_metadata'", null);
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String name : tables) {
			execNonQuery("DROP TABLE \"" + name.replace("\"", "\"\"") + '"');
		}
		createdTables.clear();
	}

	public void execNonQuery(SqlInfo sqlInfo) throws DbException {
		log(sqlInfo.getSql());
		try {
			if (sqlInfo.getBindArgs() == null) {
				database.execSQL(sqlInfo.getSql());
			} else {
				database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(String sql) throws DbException {
		log(sql);
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * @return 第一行(列名 -&gt; 文本值), 没有结果时为 null
	 */
	public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
		Object[] bindArgs = sqlInfo.getBindArgs();
		String[] args = null;
		if (bindArgs != null) {
			args = new String[bindArgs.length];
			for (int i = 0; i < bindArgs.length; i++) {
				args[i] = String.valueOf(bindArgs[i]);
			}
		}
		Cursor cursor = rawQuery(sqlInfo.getSql(), args);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Map<String, String> values = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				values.put(cursor.getColumnName(i), cursor.getString(i));
			}
			return new DbModel(values);
		} finally {
			cursor.close();
		}
	}

	private TableInfo tableOf(Class<?> entityType) throws DbException {
		createTableIfNotExist(entityType);
		return TableInfo.get(entityType);
	}

	private void save(TableInfo table, Object entity) throws DbException {
		ContentValues values = new ContentValues();
		try {
			for (int i = 0; i < table.fields.size(); i++) {
				putValue(values, table.columns.get(i), table.fields.get(i).get(entity));
			}
			log("INSERT OR REPLACE INTO " + table.name + " " + values.keySet());
			Object idValue = table.id == null ? null : table.id.get(entity);
			if (table.autoIncrement && (idValue == null || ((Number) idValue).longValue() == 0)) {
				// 自增主键未赋值: 由数据库生成后写回实体
				values.remove(table.idColumn);
				long rowId = database.insertOrThrow('"' + table.name + '"', null, values);
				Class<?> idType = table.id.getType();
				table.id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
			} else if (database.insertWithOnConflict('"' + table.name + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
				throw new DbException("save " + table.name + " failure.");
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Enum) {
			values.put(column, ((Enum<?>) value).name());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Short) {
			values.put(column, (Short) value);
		} else if (value instanceof Byte) {
			values.put(column, (Byte) value);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else {
			values.put(column, value.toString());
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(TableInfo table, WhereBuilder whereBuilder, String orderBy, int limit) throws DbException {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
		String[] args = appendWhere(sql, whereBuilder);
		if (orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = rawQuery(sql.toString(), args);
		try {
			while (cursor.moveToNext()) {
				list.add((T) table.fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String[] appendWhere(StringBuilder sql, WhereBuilder whereBuilder) {
		if (whereBuilder == null) {
			return null;
		}
		sql.append(" WHERE ").append(whereBuilder.getWhereClause());
		return whereBuilder.getWhereArgs();
	}

	private Cursor rawQuery(String sql, String[] args) throws DbException {
		log(sql);
		try {
			return database.rawQuery(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/**
	 * @return 不支持的类型为 null(该字段不作为列)
	 */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type.isEnum()) {
			return "TEXT";
		}
		return null;
	}

	/**
	 * 实体类的表结构(按类缓存)
	 */
	private static final class TableInfo {
		private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

		final Class<?> type;
		final String name;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
		Field id;
		String idColumn;
		boolean autoIncrement;

		private TableInfo(Class<?> type) {
			this.type = type;
			Table table = type.getAnnotation(Table.class);
			name = table != null ? table.name() : type.getName().replace('.', '_');
			// 父类字段在前
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				classes.add(0, c);
			}
			Field namedId = null;
			for (Class<?> c : classes) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| sqlType(field.getType()) == null) {
						continue;
					}
					Column column = field.getAnnotation(Column.class);
					String columnName = column != null ? column.column() : field.getName();
					if (columns.contains(columnName)) {
						continue;
					}
					field.setAccessible(true);
					fields.add(field);
					columns.add(columnName);
					if (field.getAnnotation(Id.class) != null) {
						id = field;
					} else if ("id".equals(columnName) || "_id".equals(columnName)) {
						namedId = field;
					}
				}
			}
			if (id == null) {
				id = namedId;
			}
			if (id != null) {
				idColumn = columns.get(fields.indexOf(id));
				Class<?> idType = id.getType();
				autoIncrement = id.getAnnotation(NoAutoIncrement.class) == null && (idType == int.class
						|| idType == Integer.class || idType == long.class || idType == Long.class);
			}
		}

		static synchronized TableInfo get(Class<?> type) {
			TableInfo tableInfo = CACHE.get(type);
			if (tableInfo == null) {
				tableInfo = new TableInfo(type);
				CACHE.put(type, tableInfo);
			}
			return tableInfo;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		Object fromCursor(Cursor cursor) throws DbException {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (int i = 0; i < fields.size(); i++) {
					int index = cursor.getColumnIndex(columns.get(i));
					if (index < 0) {
						continue;
					}
					Field field = fields.get(i);
					Class<?> t = field.getType();
					if (cursor.isNull(index)) {
						if (!t.isPrimitive()) {
							field.set(entity, null);
						}
						continue;
					}
					Object value;
					if (t == int.class || t == Integer.class) {
						value = cursor.getInt(index);
					} else if (t == long.class || t == Long.class) {
						value = cursor.getLong(index);
					} else if (t == short.class || t == Short.class) {
						value = cursor.getShort(index);
					} else if (t == byte.class || t == Byte.class) {
						value = (byte) cursor.getInt(index);
					} else if (t == boolean.class || t == Boolean.class) {
						value = cursor.getInt(index) != 0;
					} else if (t == float.class || t == Float.class) {
						value = cursor.getFloat(index);
					} else if (t == double.class || t == Double.class) {
						value = cursor.getDouble(index);
					} else if (t == Date.class) {
						value = new Date(cursor.getLong(index));
					} else if (t.isEnum()) {
						value = Enum.valueOf((Class) t, cursor.getString(index));
					} else {
						value = cursor.getString(index);
					}
					field.set(entity, value);
				}
				return entity;
			} catch (Exception e) {
				throw new DbException(e);
			}
		}
	}

	/**
	 * 数据库配置
	 */
	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbUpgradeListener dbUpgradeListener;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
		}
	}

	/**
	 * 库版本变化时调用
	 */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}
}
