/*
 * Holds the fantype and fanId that MyPushMessageReceiver parses from a notification's custom
 * content before saving it.
 */
package com.vellezo.fanfan.domain.message;

public class SystemMessageBean {
	private int fantype;
	private int fanId;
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
	

}
