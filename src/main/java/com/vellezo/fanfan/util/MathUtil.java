/*
 * Parses trimmed text into an Integer and gives null instead of throwing when the text is not a
 * whole number, null or empty text included.
 */
package com.vellezo.fanfan.util;

/**
 * 数字工具
 */
public final class MathUtil {

	private MathUtil() {
	}

	/**
	 * 字符串转整数, 不是整数时为null
	 */
	public static Integer intValue(String value) {
		try {
			return Integer.valueOf(StringUtil.trim(value));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 是否为可用的数值(非NaN, 非无穷)
	 */
	public static boolean isDouble(double value) {
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}
}
