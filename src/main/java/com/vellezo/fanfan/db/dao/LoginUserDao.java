/*
 * Gives static access to stored LoginUser rows through DbHelper. Lookups and saves follow
 * DbHelper's default of swallowing database errors, while delete catches DbException itself and
 * reports it as false.
 */
package com.vellezo.fanfan.db.dao;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.vellezo.fanfan.db.DbConst;
import com.vellezo.fanfan.domain.accunt.LoginUser;

/**
 * 登录用户表操作类
 */
public final class LoginUserDao {
    private LoginUserDao() {

    }

    public static LoginUser findById(int id) {
        return DbHelper.findById(LoginUser.class, id);
    }

    /**
     * 保存登录用户
     *
     * @param loginUser 登录用户
     */
    public static void save(LoginUser loginUser) {
        DbHelper.saveOrUpdate(loginUser);
    }


    /**
     * 删除登录用户
     *
     * @param loginUserId 登录用户id
     * @return 是否删除成功
     */
    public static boolean delete(int loginUserId) {
        boolean isSuccess = true;
        try {
            // A delete that matches no row still returns true, since only a thrown DbException
            // sets false.
            DbHelper.getDbUtils().delete(LoginUser.class, WhereBuilder.b(DbConst.Field.ID, "=", loginUserId));
        } catch (DbException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }


}
