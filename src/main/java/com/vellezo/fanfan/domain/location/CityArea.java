/*
 * Holds one district and the business-circle names under it. Server replies and the cached JSON
 * both parse into this class by field name, so renaming a field breaks both.
 */
package com.vellezo.fanfan.domain.location;

import java.util.List;

/**
 * 城市的商区及其下的商圈 (RestaurantSelect, Op=1), 也以 JSON 缓存在 Shared.CityData; 字段名即 JSON 的键名.
 */
public class CityArea {
	/**
	 * 区名
	 */
	private String AreaName;
	/**
	 * 区内的商圈名
	 */
	private List<String> TownName;

	public CityArea() {
	}

	public String getAreaName() {
		return AreaName;
	}

	public List<String> getTownName() {
		return TownName;
	}
}
