/*
 * Account data of the logged-in user on top of the User profile: credentials, two tokens and a
 * login state. Only phone and password have setters; the tokens and the state come from the server
 * reply or the stored row.
 */
package com.vellezo.fanfan.domain.accunt;

import com.lidroid.xutils.db.annotation.Table;
import com.vellezo.fanfan.db.DbConst;

/**
 * 登录用户: 登录、注册、自动登录等接口返回的用户, 也保存在本地数据库 (LoginUserDao), 主键 id 由服务器给出.
 * 手机号和密码由应用在登录后写入并保存, 自动登录 (LoginTask) 用它们重新登录.
 */
@Table(name = DbConst.Table.LOGIN_USER)
public class LoginUser extends User {
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 接口令牌, 请求时作为 Token 发送
	 */
	private String utoken;
	/**
	 * 融云令牌
	 */
	private String token;
	/**
	 * 1 表示账号已在其他设备登录
	 */
	private int state;

	public LoginUser() {
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUtoken() {
		return utoken;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Any value other than 1 means no login elsewhere.
	 */
	public int getState() {
		return state;
	}
}
