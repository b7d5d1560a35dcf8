/*
 * Matches the whole string against a 1 followed by ten digits; null never matches, so
 * isNotPhone(null) is true.
 */
package com.vellezo.fanfan.util;

import java.util.regex.Pattern;

/**
 * 手机号工具(中国大陆手机号: 1开头的11位数字)
 */
public final class PhoneUtil {

	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	private PhoneUtil() {
	}

	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isNotPhone(String phone) {
		return !isPhone(phone);
	}
}
