/*
 * Stores a boolean bind flag in the app's default shared preferences. commit writes synchronously,
 * so the value is stored by the time setBind returns.
 */
package com.vellezo.fanfan.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 推送工具
 */
public final class Utils {

	/**
	 * 推送是否已绑定
	 */
	private static final String BIND_FLAG = "bind_flag";

	private Utils() {
	}

	/**
	 * 保存推送绑定标志
	 */
	public static void setBind(Context context, boolean bind) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BIND_FLAG, bind).commit();
	}
}
