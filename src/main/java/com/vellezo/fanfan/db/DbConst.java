/*
 * Collects the names the database layer shares: column names, table names and the database name,
 * grouped in nested interfaces whose fields are implicit constants.
 */
package com.vellezo.fanfan.db;

/**
 * 数据库常量定义
 */
public interface DbConst {
    /**
     * 数据字段定义
     */
    interface Field {
        /**
         * 主键字段
         */
        String ID = "id";
        /**
         * 请求令牌
         */
        String TOKEN = "token";
    }

    /**
     * 表名定义
     */
    interface Table {
        /**
         * 用户表
         */
        String USER = "tbl_user";
        /**
         * 用户详细表
         */
        String USER_DETAIL = "tbl_user_detail";
        /**
         * 登录用户表
         */
        String LOGIN_USER = "tbl_login_user";
        /**
         * 消息表
         */
        String PUSH_MESSAGE = "tbl_push_message";

    }

    /**
     * DbHelper passes NAME to its DAO config as the database name.
     */
    interface DB {
        /**
         * 数据库名称
         */
        String NAME = "fanfan";

    }


}
