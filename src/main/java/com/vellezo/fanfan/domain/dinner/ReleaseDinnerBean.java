/*
 * Holds the server's reply to publishing a dinner, which carries only the new dinner's id.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 发布饭局的结果 (AddEct); 字段名即服务器 JSON 的键名.
 */
public class ReleaseDinnerBean {
	/**
	 * 新饭局的 id
	 */
	private int Id;

	public ReleaseDinnerBean() {
	}

	public int getId() {
		return Id;
	}
}
