/* Stand-in for xUtils' LogUtils (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * 写 android.util.Log, tag 为调用者的类名
 */
public final class LogUtils {
	private LogUtils() {
	}

	public static void i(String content) {
		Log.i(tag(), content);
	}

	public static void i(String content, Throwable tr) {
		Log.i(tag(), content, tr);
	}

	public static void w(String content) {
		Log.w(tag(), content);
	}

	public static void w(String content, Throwable tr) {
		Log.w(tag(), content, tr);
	}

	public static void w(Throwable tr) {
		Log.w(tag(), tr);
	}

	/**
	 * 调用 LogUtils 的类的简单名
	 */
	private static String tag() {
		// The tag is just the class name; xUtils adds the method and line.
		String className = new Throwable().getStackTrace()[2].getClassName();
		return className.substring(className.lastIndexOf('.') + 1);
	}
}
