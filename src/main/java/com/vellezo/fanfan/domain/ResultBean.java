/*
 * Has no fields, only a no-arg constructor, so every instance is alike.
 */
package com.vellezo.fanfan.domain;

/**
 * 通用结果: 只作为 JsonResponse 的数据类型, 调用方不读取其中任何字段.
 * Gson 会忽略 data 对象里的所有键, 但 data 必须是 JSON 对象或 null (字符串或数字会使解析失败).
 */
public class ResultBean {

	public ResultBean() {
	}
}
