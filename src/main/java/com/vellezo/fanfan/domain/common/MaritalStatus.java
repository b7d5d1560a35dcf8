/*
 * Marital status choices, each with an int value and a string resource, looked up by value or by
 * constant name. Unknown input gives SECRET unless another fallback is passed.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;

public enum MaritalStatus implements IStringResourceAble {
	/** 保密 */
	SECRET(0, R.string.ui_marital_status_secret),
	/** 单身 */
	SINGLE(1, R.string.ui_marital_status_single),
	/** 恋爱 */
	LOVE(2, R.string.ui_marital_status_love),
	/** 已婚 */
	MARRIED(3, R.string.ui_marital_status_married),
	/** 同性 */
	SAME(4, R.string.ui_marital_status_same);

	public static final MaritalStatus DEFAULT = SECRET;

	MaritalStatus(int value, int stringResId) {
		this.value = value;
		this.stringResId = stringResId;
	}

	private final int value;
	private final int stringResId;

	/**
	 * 方法说明:根据传入的int得到婚恋情况,如果没有对应的,则为默认婚恋情况
	 * 方法名:covert
	 * 返回值:MaritalStatus
	 * @param value
	 */
	public static MaritalStatus covert(int value) {
		// Compares the stored value, not the ordinal: 3 gives MARRIED, while 7 or -1 gives
		// DEFAULT.
		for (MaritalStatus item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return DEFAULT;
	}

	public static MaritalStatus covert(String name) {
		return covert(name, DEFAULT);
	}

	/**
	 * Name lookup only: "SINGLE" gives SINGLE, while "1" or null gives defaultValue because
	 * valueOf throws.
	 */
	public static MaritalStatus covert(String name, MaritalStatus defaultValue) {
		try {
			return valueOf(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public int getValue() {
		return value;
	}

	@Override
	public int getStringResId() {
		return stringResId;
	}
}
