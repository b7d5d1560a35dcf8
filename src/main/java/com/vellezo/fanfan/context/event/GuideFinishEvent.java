/*
 * Event posted when the guide ends, carrying which entry the user chose.
 */
package com.vellezo.fanfan.context.event;

/**
 * 引导页结束
 */
public class GuideFinishEvent {
	/**
	 * 0 为登录，其余为注册
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
