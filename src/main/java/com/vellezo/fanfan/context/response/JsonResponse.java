/*
 * Generic envelope for server replies, where T decides how the data part is read. There are no
 * setters, so fields keep their defaults (false, null) unless they are filled from JSON.
 */
package com.vellezo.fanfan.context.response;

/**
 * Json响应, 由Gson按字段名填充: {"success":true,"code":"...","message":"...","data":...}
 *
 * @param <T> 数据类型
 */
public class JsonResponse<T> {
	/**
	 * 是否成功
	 */
	private boolean success;
	/**
	 * 响应码, 如"120"(登录信息过期)、"111"(需先发布饭局)
	 */
	private String code;
	/**
	 * 提示消息
	 */
	private String message;
	/**
	 * 数据
	 */
	private T data;

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
