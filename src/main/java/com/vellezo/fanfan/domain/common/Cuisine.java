/*
 * Cuisine choices, each tied through IStringResourceAble to a string resource for its display
 * text; ANY is listed first.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;

public enum Cuisine implements IStringResourceAble {
	/** 任意 */
	ANY(R.string.ui_any),
	/** 川菜 */
	SICHUAN(R.string.ui_cuisine_sichuan),
	/** 粤菜 */
	CANTONESE(R.string.ui_cuisine_cantonese),
	/** 火锅 */
	HOT_POT(R.string.ui_cuisine_hot_pot),
	/** 自助 */
	BUFFET(R.string.ui_cuisine_buffet),
	/** 清真 */
	HALAL(R.string.ui_cuisine_halal),
	/** 面包甜点 */
	BREAD_AND_DESSERT(R.string.ui_cuisine_bread_and_dessert),
	/** 西餐 */
	WESTERN(R.string.ui_cuisine_western),
	/** 韩国 */
	KOREAN(R.string.ui_cuisine_korean),
	/** 日本 */
	JAPANESE(R.string.ui_cuisine_japanese),
	/** 烧烤 */
	BARBECUE(R.string.ui_cuisine_barbecue),
	/** 快餐小吃 */
	SNACK(R.string.ui_cuisine_snack),
	/** 海鲜 */
	SEAFOOD(R.string.ui_cuisine_seafood),
	/** 意大利面 */
	PASTA(R.string.ui_cuisine_pasta);

	/**
	 * Stores only the resource ID; no numeric code is kept, so the constant's name and ordinal are
	 * its only other identifiers.
	 */
	Cuisine(int stringResId) {
		this.stringResId = stringResId;
	}

	private final int stringResId;

	@Override
	public int getStringResId() {
		return stringResId;
	}

}
