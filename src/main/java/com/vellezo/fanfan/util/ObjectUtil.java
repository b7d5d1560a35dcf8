/*
 * Gives equality that tolerates null, where two nulls count as equal, and a hash of several values
 * taken in order.
 */
package com.vellezo.fanfan.util;

import java.util.Arrays;

/**
 * 对象工具
 */
public final class ObjectUtil {

	private ObjectUtil() {
	}

	/**
	 * 可为null的相等比较
	 */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static int hashCode(Object... values) {
		return Arrays.hashCode(values);
	}
}
