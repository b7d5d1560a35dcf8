/*
 * Gender values, each with a string code and a drawable, plus helpers that turn a string into a
 * Gender.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;

public enum Gender implements IDrawableResourceAble {
	/** 性别无 */
	ANY("0", R.drawable.gender_female),
	/** 性别保密 */
	SECRET("1", R.drawable.gender_female),
	/** 性别男 */
	MALE("2", R.drawable.gender_male),
	/** 性别女 */
	FEMALE("3", R.drawable.gender_female);

	public static final Gender DEFAULT = ANY;

	Gender(String value, int drawableResId) {
		this.value = value;
		this.drawableResId = drawableResId;
	}

	private final String value;
	private final int drawableResId;

	/**
	 * 方法说明:根据传入的字符串得到性别,如果没有对应的性别,则为默认性别
	 * 方法名:covert
	 * 返回值:Gender
	 * @param value
	 */
	public static Gender covert(String value) {
		return covert(value, DEFAULT);
	}

	/**
	 * 方法说明:根据传入的字符串得到性别,如果没有对应的性别,则为defaultValue
	 * 方法名:covert
	 * 返回值:Gender
	 * @param value
	 * @param defaultValue
	 */
	public static Gender covert(String value, Gender defaultValue) {
		// Tries the constant name first, then the string code, then the fallback. "MALE" and "2"
		// both give MALE, while "9" or null gives defaultValue, because valueOf throws and no code
		// matches.
		Gender result = defaultValue;
		try {
			result = valueOf(value);
		} catch (Exception e) {
			for (Gender item : values()) {
				if (item.getValue().equals(value)) {
					return item;
				}
			}
		}
		return result;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int getDrawableResId() {
		return drawableResId;
	}
}
