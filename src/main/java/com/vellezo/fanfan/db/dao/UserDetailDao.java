package com.vellezo.fanfan.db.dao;

/**
 * 用户详细表操作类
 */
public class UserDetailDao {
}
