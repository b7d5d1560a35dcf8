/*
 * String helpers that treat null as empty text, plus a join with a separator and two conversions
 * to text.
 */
package com.vellezo.fanfan.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * null或""
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * 去掉首尾空白, null时为""
	 */
	public static String trim(String value) {
		return value == null ? "" : value.trim();
	}

	/**
	 * 第一个字符, 空时为""
	 */
	public static String first(String value) {
		return isEmpty(value) ? "" : value.substring(0, 1);
	}

	/**
	 * 长度, null时为0
	 */
	public static int length(String value) {
		return value == null ? 0 : value.length();
	}

	/**
	 * 用分隔符连接
	 */
	public static String merge(String[] values, String separator) {
		StringBuilder builder = new StringBuilder();
		// The separator goes only between items: {"a","b","c"} joined with "," gives "a,b,c", and
		// an empty array gives "". A null item is appended as "null".
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(values[i]);
		}
		return builder.toString();
	}

	/**
	 * null时为""
	 */
	public static String toString(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Unlike toString(Object), this keeps Java's double form, so 1 becomes "1.0".
	 */
	public static String toString(double value) {
		return String.valueOf(value);
	}
}
