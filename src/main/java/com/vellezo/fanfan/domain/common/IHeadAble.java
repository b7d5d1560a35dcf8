package com.vellezo.fanfan.domain.common;

public interface IHeadAble {
	/**
	 * 方法说明:头部信息
	 * 方法名:getHead
	 * 返回值:String
	 */
	String getHead();
}
