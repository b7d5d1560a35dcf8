/*
 * Star signs, each with a month-day range written as "MM-dd" text, a numeric value and a string
 * resource; ANY has empty bounds. Lookups go by birthday, by value or by constant name.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.util.DateUtil;

public enum Zodiac implements IStringResourceAble {
	/** 不限 */
	ANY(0, "", "", R.string.ui_any),
	/** 水瓶座 */
	AQUARIUS(1, "01-21", "02-19", R.string.ui_zodiac_aquarius),
	/** 双鱼座 */
	PISCES(2, "02-20", "03-20", R.string.ui_zodiac_pisces),
	/** 白羊座 */
	ARIES(3, "03-21", "04-19", R.string.ui_zodiac_aries),
	/** 金牛座 */
	TAURUS(4, "04-20", "05-20", R.string.ui_zodiac_taurus),
	/** 双子座 */
	GEMINI(5, "05-21", "06-21", R.string.ui_zodiac_gemini),
	/** 巨蟹座 */
	CANCER(6, "06-22", "07-22", R.string.ui_zodiac_cancer),
	/** 狮子座 */
	LEO(7, "07-23", "08-22", R.string.ui_zodiac_leo),
	/** 处女座 */
	VIRGO(8, "08-23", "09-22", R.string.ui_zodiac_virgo),
	/** 天秤座 */
	LIBRA(9, "09-23", "10-23", R.string.ui_zodiac_libra),
	/** 天蝎座 */
	SCORPIO(10, "10-24", "11-21", R.string.ui_zodiac_scorpio),
	/** 人马座 */
	SAGITTARIUS(11, "11-22", "12-20", R.string.ui_zodiac_sagittarius),
	/** 摩羯座 */
	CAPRICORN(12, "12-21", "01-20", R.string.ui_zodiac_capricorn);

	private final static String ZODIAC_FORMAT = "MM-dd";

	public static final Zodiac DEFAULT = CAPRICORN;

	Zodiac(int value, String start, String end, int stringResId) {
		this.value = value;
		this.start = start;
		this.end = end;
		this.stringResId = stringResId;
	}

	@Override
	public int getStringResId() {
		return stringResId;
	}

	private final int value;
	private final String start;
	private final String end;
	private int stringResId;

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public static Zodiac covert(long birthday) {
		final String target = getDateFormat(birthday);
		for (Zodiac status : values()) {
			if (ANY == status) {
				continue;
			}
			// Compares "MM-dd" strings lexically, which matches calendar order because every bound
			// is zero-padded; a birthday formatted as "03-25" lies within ARIES. CAPRICORN's start
			// sorts after its end, so no date passes its test. Late-December and early-January
			// dates therefore fall through to DEFAULT, which is CAPRICORN.
			if (status.getStart().compareTo(target) <= 0 && status.getEnd().compareTo(target) >= 0) {
				return status;
			}
		}
		return DEFAULT;
	}

	/**
	 * Matches the stored value, so 0 gives ANY and 12 gives CAPRICORN; unknown values also give
	 * CAPRICORN.
	 */
	public static Zodiac covert(int value) {
		for (Zodiac item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return DEFAULT;
	}
	public static Zodiac covert(String name) {
		return covert(name, DEFAULT);
	}

	/**
	 * Name lookup only; a null or unknown name gives defaultValue.
	 */
	public static Zodiac covert(String name, Zodiac defaultValue) {
		try {
			return valueOf(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 方法说明:获取格式化后的生日
	 * 方法名:getDateFormat
	 * 返回值:String
	 * @param birthday
	 */
	private static String getDateFormat(long birthday) {
		return DateUtil.format(birthday, ZODIAC_FORMAT);
	}

	public int getValue() {
		return value;
	}
}
