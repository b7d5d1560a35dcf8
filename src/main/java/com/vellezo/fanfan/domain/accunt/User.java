/*
 * Profile fields shared by account types, which LoginUser extends. Only username and img can be
 * changed locally; sex, age and level are read-only.
 */
package com.vellezo.fanfan.domain.accunt;

import com.vellezo.fanfan.domain.common.Entity;

/**
 * 用户基本资料; 按 id 判断是否同一用户 (见 Entity.equals, Current.isMe).
 * 字段名即服务器 JSON 的键名 (Gson 按字段名填充), 也是数据库的列名.
 */
public class User extends Entity {
	/**
	 * 昵称
	 */
	private String username;
	/**
	 * 头像地址; 为空表示资料未完善
	 */
	private String img;
	/**
	 * 性别代码 "0"~"3" (见 Gender), "2" 男, "3" 女
	 */
	private String sex;
	private int age;
	/**
	 * 等级 0~5
	 */
	private int level;

	public User() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public int getLevel() {
		return level;
	}
}
