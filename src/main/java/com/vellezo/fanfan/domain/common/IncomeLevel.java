/*
 * Income brackets, each with a numeric value and a string resource. Lookups go by constant name or
 * by value and fall back to ANY.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;

public enum IncomeLevel implements IStringResourceAble {
	/** 任意 */
	ANY(0, R.string.ui_other),
	LEVEL1(1, R.string.ui_income_level_1),
	LEVEL2(2, R.string.ui_income_level_2),
	LEVEL3(3, R.string.ui_income_level_3),
	LEVEL4(4, R.string.ui_income_level_4),
	LEVEL5(5, R.string.ui_income_level_5),
	LEVEL6(6, R.string.ui_income_level_6),
	LEVEL7(7, R.string.ui_income_level_7);

	public static final IncomeLevel DEFAULT = ANY;

	IncomeLevel(int value, int stringResId) {
		this.value = value;
		this.stringResId = stringResId;
	}

	@Override
	public int getStringResId() {
		return stringResId;
	}

	private int value;
	private int stringResId;

	public int getValue() {
		return value;
	}

	public static IncomeLevel covert(String value) {
		return covert(value, DEFAULT);
	}

	/**
	 * Matches the constant name only: "LEVEL3" gives LEVEL3, but "3" or null gives defaultValue.
	 * Use the int overload for numeric values.
	 */
	public static IncomeLevel covert(String value, IncomeLevel defaultValue) {
		try {
			return valueOf(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	public static IncomeLevel covert(int value) {
		for (IncomeLevel level : values()) {
			if (level.value == value) {
				return level;
			}
		}
		return DEFAULT;
	}
}
