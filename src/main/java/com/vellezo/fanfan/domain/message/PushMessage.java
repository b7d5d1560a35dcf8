/*
 * Stores one received push message as a local database row: the xUtils Table annotation names the
 * table, and each field is a column. Setters fill the message when a push arrives. type and
 * fantype then decide whether a tap jumps and where it goes, and fanId gives the target.
 */
package com.vellezo.fanfan.domain.message;

import com.lidroid.xutils.db.annotation.Table;
import com.vellezo.fanfan.db.DbConst;
import com.vellezo.fanfan.domain.common.Entity;

/**
 * 收到的推送消息, 保存在本地数据库 (PushMessageDao); 字段名即列名, id 由应用指定.
 */
@Table(name = DbConst.Table.PUSH_MESSAGE)
public class PushMessage extends Entity {
	/**
	 * 接收消息的用户
	 */
	private int userId;
	/**
	 * 0 未读, 1 已读
	 */
	private int state;
	/**
	 * 1 普通消息, 2 系统消息 (可按 fantype 跳转)
	 */
	private int type;
	/**
	 * 跳转目标: 1 饭局, 2 账户, 3 等饭, 5 用户
	 */
	private int fantype;
	/**
	 * 跳转目标的 id
	 */
	private int fanId;
	/**
	 * Text shown to the user.
	 */
	private String message;
	/**
	 * 收到时间, "yyyy-MM-dd HH:mm"
	 */
	private String date;

	public PushMessage() {
	}

	/**
	 * userId and state have setters only, and nothing in this class reads them back.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFantype() {
		return fantype;
	}

	public void setFantype(int fantype) {
		this.fantype = fantype;
	}

	public int getFanId() {
		return fanId;
	}

	public void setFanId(int fanId) {
		this.fanId = fanId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
