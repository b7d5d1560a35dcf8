/*
 * Latest activity of a user; Type decides whether Content and Id describe a dinner or a wait.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 用户最新动态 (UserDynamic); 字段名即服务器 JSON 的键名.
 */
public class DongTai {
	/**
	 * 0 无动态, 1 饭局, 2 等饭
	 */
	private int Type;
	/**
	 * 饭局时为饭局主题, 等饭时为等饭时间
	 */
	private String Content;
	/**
	 * 饭局 id 或等饭 id
	 */
	private int Id;

	public DongTai() {
	}

	public int getType() {
		return Type;
	}

	public String getContent() {
		return Content;
	}

	public int getId() {
		return Id;
	}
}
