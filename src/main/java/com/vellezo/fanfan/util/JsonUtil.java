/*
 * Wraps one shared Gson instance that turns JSON text into objects of a reflective Type and turns
 * objects back into JSON.
 */
package com.vellezo.fanfan.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json工具(Gson)
 */
public final class JsonUtil {

	private static final Gson GSON = new Gson();

	private JsonUtil() {
	}

	/**
	 * json为null时返回null
	 */
	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
