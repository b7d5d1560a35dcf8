/*
 * Static access to private SharedPreferences files, reopened by name through the application
 * instance on each call. Every put commits synchronously and ignores the returned boolean, so it
 * blocks the calling thread until the write ends.
 */
package com.vellezo.fanfan.context.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellezo.fanfan.context.AppContext;

/**
 * SharedPreferences助手, 第一个参数为配置文件名
 */
public final class SharedHelper {

	private SharedHelper() {
	}

	/**
	 * MODE_PRIVATE limits the file to this app; name selects which preferences file is opened.
	 */
	private static SharedPreferences get(String name) {
		return AppContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时返回null
	 */
	public static String getString(String name, String key) {
		// The null default lets callers tell a missing key from a stored empty string.
		return get(name).getString(key, null);
	}

	public static void putString(String name, String key, String value) {
		get(name).edit().putString(key, value).commit();
	}

	public static int getInt(String name, String key, int defaultValue) {
		return get(name).getInt(key, defaultValue);
	}

	public static void putInt(String name, String key, int value) {
		get(name).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String name, String key, boolean defaultValue) {
		return get(name).getBoolean(key, defaultValue);
	}

	public static void putBoolean(String name, String key, boolean value) {
		get(name).edit().putBoolean(key, value).commit();
	}
}
