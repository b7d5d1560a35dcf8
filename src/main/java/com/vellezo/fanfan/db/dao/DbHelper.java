package com.vellezo.fanfan.db.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.exception.SystemException;
import com.vellezo.fanfan.db.DbConst;
import com.vellezo.fanfan.db.update.DbUpdateListener;
import com.vellezo.fanfan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库抽象助手类
 */
public final class DbHelper {
    /**
     * 默认的是否抛出异常标识
     */
    private static final boolean DEFAULT_THROW_EXCEPTION = false;
    /**
     * DbUtils对象
     */
    private static DbUtils dbUtils;
    /**
     * Created eagerly when the class loads, so AppContext must have a context before any DbHelper
     * method runs.
     */
    private static final DbHelper INSTANCE = new DbHelper();

    /**
     * 构造函数
     */
    private DbHelper() {
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(AppContext.getContext());
        daoConfig.setDbName(DbConst.DB.NAME);
        // The app version code is used as the schema version, so every app update triggers
        // DbUpdateListener.
        daoConfig.setDbVersion(AppContext.versionCode());
        // 数据表更新接口
        daoConfig.setDbUpgradeListener(new DbUpdateListener());
        // The DbUtils instance is stored in a static field and shared by all the DAO classes.
        dbUtils = DbUtils.create(daoConfig);
        // 设置事务
        dbUtils.configAllowTransaction(true);
        // 设置成调试模式
        dbUtils.configDebug(AppContext.isDebug());
    }

    /**
     * Gives DAOs direct access for operations without a wrapper here, such as delete.
     */
    protected static DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * 创建表
     *
     * @param entityType 实体类型
     * @param <T>        泛型type对象
     */
    public static <T> void createTableIfNotExist(Class<T> entityType) {
        // Errors are logged and swallowed by default.
        createTableIfNotExist(entityType, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 创建表
     *
     * @param entityType     实体类型
     * @param isThrowsError 是否抛出异常
     * @param <T>            泛型type对象
     */
    public static <T> void createTableIfNotExist(Class<T> entityType, boolean isThrowsError) {
        try {
            dbUtils.createTableIfNotExist(entityType);
        } catch (Exception e) {
            logAndThrowException("createTableIfNotExist", entityType, e, isThrowsError);
        }
    }

    /**
     * 保存或更新实体对象到数据库
     *
     * @param <T>    泛型对象
     * @param entity 泛型实体
     */
    protected static <T> void saveOrUpdate(T entity) {
        saveOrUpdate(entity, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 保存或更新实体对象到数据库
     *
     * @param <T>            泛型对象
     * @param entity         泛型实体
     * @param isThrowsError 是否抛出异常
     */
    protected static <T> void saveOrUpdate(T entity, boolean isThrowsError) {
        // A null entity is logged and skipped, so nothing is written and nothing is thrown.
        if (entity == null) {
            LogUtils.i("entity is null.");
        } else {
            try {
                dbUtils.saveOrUpdate(entity);
            } catch (Exception e) {
                logAndThrowException("saveOrUpdate", entity, e, isThrowsError);
            }
        }
    }

    /**
     * 保存或更新实体对象到数据库
     *
     * @param <T>        泛型对象
     * @param entityList 泛型实体
     */
    protected static <T> void saveOrUpdate(List<T> entityList) {
        saveOrUpdate(entityList, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 保存或更新实体对象到数据库
     *
     * @param <T>            泛型对象
     * @param entityList     泛型实体
     * @param isThrowsError 是否抛出异常
     */
    protected static <T> void saveOrUpdate(List<T> entityList, boolean isThrowsError) {
        try {
            // Unlike the single-entity overload there is no null check, so a null list goes
            // straight to DbUtils.
            dbUtils.saveOrUpdateAll(entityList);
        } catch (Exception e) {
            logAndThrowException("saveOrUpdate", entityList, e, isThrowsError);
        }
    }

    /**
     * 查找实体对象
     *
     * @param entityType 实体类
     * @param id         实体id
     * @param <T>        泛型对象
     * @return 实体对象
     */
    protected static <T> T findById(Class<T> entityType, int id) {
        return findById(entityType, id, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 查找实体对象
     *
     * @param entityType     实体类
     * @param id             实体id
     * @param isThrowsError 是否抛出异常
     * @param <T>            泛型对象
     * @return 实体对象
     */
    protected static <T> T findById(Class<T> entityType, int id, boolean isThrowsError) {
        T entity = null;
        try {
            entity = dbUtils.findById(entityType, id);
        } catch (Exception e) {
            // Returns null both when the row is missing and when the lookup fails without
            // throwing.
            logAndThrowException("findById", id, e, isThrowsError);
        }
        return entity;
    }

    /**
     * 执行SQL链接获取第一个实体对象
     *
     * @param selector 实体SQL链接对象
     * @param <T>      泛型对象
     * @return 实体对象
     */
    protected static <T> T findFirst(Selector selector) {
        return findFirst(selector, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 执行SQL链接获取第一个实体对象
     *
     * @param selector       实体SQL链接对象
     * @param isThrowsError 是否抛出异常
     * @param <T>            泛型对象
     * @return 实体对象
     */
    protected static <T> T findFirst(Selector selector, boolean isThrowsError) {
        T entity = null;
        try {
            entity = dbUtils.findFirst(selector);
        } catch (Exception e) {
            logAndThrowException("findFirst", selector, e, isThrowsError);
        }
        return entity;
    }

    /**
     * 执行SQL链接获取对象列表
     *
     * @param selector 实体SQL链接对象
     * @param <T>      泛型对象
     * @return 实体对象
     */
    public static <T> List<T> findAll(Selector selector) {
        return findAll(selector, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 执行SQL链接获取对象列表
     *
     * @param selector       实体SQL链接对象
     * @param isThrowsError 是否抛出异常
     * @param <T>            泛型对象
     * @return 实体对象
     */
    public static <T> List<T> findAll(Selector selector, boolean isThrowsError) {
        List<T> resultList;
        try {
            List<T> tmpResultList = dbUtils.findAll(selector);
            // CollectionUtil.safe is applied to the library result before it is returned.
            resultList = CollectionUtil.safe(tmpResultList);
        } catch (Exception e) {
            logAndThrowException("findAll", selector, e, isThrowsError);
            // Callers get an empty list on a swallowed failure, so an error looks like no rows.
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    /**
     * 获取符合selector条件记录的数量
     *
     * @param selector SQL选择器
     * @return 获取符合selector条件记录的数量
     */
    public static long count(Selector selector) {
        return count(selector, 0L);
    }

    /**
     * 获取符合selector条件记录的数量
     *
     * @param selector     SQL选择器
     * @param defaultValue 默认数
     * @return 获取符合selector条件记录的数量
     */
    public static long count(Selector selector, long defaultValue) {
        // On failure the caller's default is returned, 0 for the single-argument overload.
        long count = defaultValue;
        try {
            count = dbUtils.count(selector);
        } catch (Exception e) {
            // Count never throws; the flag is always false here.
            logAndThrowException("count", selector, e, false);
        }
        return count;
    }

    /**
     * 是否存在指定id的实体对象
     *
     * @param entityType 实体类
     * @param id         实体的id
     * @param <T>        泛型实体
     * @return true, 存在, false, 不存在
     */
    public static <T> boolean exists(Class<T> entityType, int id) {
        return exists(entityType, id, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 是否存在指定id的实体对象
     *
     * @param entityType       实体类
     * @param id               实体的id
     * @param isThrowsError 是否抛出异常
     * @param <T>              泛型实体
     * @return true, 存在, false, 不存在
     */
    public static <T> boolean exists(Class<T> entityType, int id,
                                     boolean isThrowsError) {
        // isThrowsError is not passed on, so this always uses the default of not throwing.
        return findById(entityType, id) != null;
    }

    /**
     * 执行数据NonQuery查询
     *
     * @param sqlInfo SqlInfo对象
     */
    protected static void execNonQuery(SqlInfo sqlInfo) {
        execNonQuery(sqlInfo, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 执行数据NonQuery查询
     *
     * @param sqlInfo        SqlInfo对象
     * @param isThrowsError 是否抛出异常
     */
    protected static void execNonQuery(SqlInfo sqlInfo, boolean isThrowsError) {
        try {
            dbUtils.execNonQuery(sqlInfo);
        } catch (Exception e) {
            logAndThrowException("execNonQuery", sqlInfo, e, isThrowsError);
        }
    }

    /**
     * 执行数据NonQuery查询
     *
     * @param sql SQL文本
     */
    protected static void execNonQuery(String sql) {
        execNonQuery(sql, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 执行数据NonQuery查询
     *
     * @param sql            SQL文本
     * @param isThrowsError 是否抛出异常
     */
    protected static void execNonQuery(String sql, boolean isThrowsError) {
        try {
            dbUtils.execNonQuery(sql);
        } catch (Exception e) {
            logAndThrowException("execNonQuery", sql, e,
                    isThrowsError);
        }
    }

    /**
     * 执行SQL语句获取DbModel对象
     *
     * @param sqlInfo SqlInfo对象
     * @return 实体DbModel对象
     */
    protected static DbModel findDbModelFirst(SqlInfo sqlInfo) {
        return findDbModelFirst(sqlInfo, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * 执行SQL语句获取DbModel对象
     *
     * @param sqlInfo        SqlInfo对象
     * @param isThrowsError 是否抛出异常
     * @return 实体DbModel对象
     */
    protected static DbModel findDbModelFirst(SqlInfo sqlInfo,
                                              boolean isThrowsError) {
        DbModel dbModel = null;
        try {
            dbModel = dbUtils.findDbModelFirst(sqlInfo);
        } catch (Exception e) {
            logAndThrowException("findDbModelFirst", sqlInfo, e,
                    isThrowsError);
        }
        return dbModel;
    }

    /**
     * 记录日志和有需要的情况下抛出数据库异常
     *
     * @param methodName    方法名
     * @param object        泛型对象
     * @param exception     异常对象
     * @param isThrowsError 是否抛出异常
     */
    private static void logAndThrowException(String methodName, Object object,
                                             Exception exception, boolean isThrowsError) {
        try {
            // Building the log text calls toString on the object, so a failure there is caught and
            // does not hide the database error.
            LogUtils.i("method name:" + methodName + ", object:'" + object + "' failure.", exception);
        } catch (Exception e) {
        }
        if (isThrowsError) {
            // Wraps the original cause in an unchecked SystemException, so callers need no throws
            // clause.
            throw new SystemException(exception);
        }
    }
}
