/*
 * Maps a restaurant from the list and detail replies and identifies it by business_id for equality
 * and hashing. Most fields are read-only, but the id, name and photo URLs also have setters. The
 * follow flag changes only through toggleFollow, which flips it between 0 and 1 so the local copy
 * matches the server after a follow call succeeds.
 */
package com.vellezo.fanfan.domain.restaurant;

import com.vellezo.fanfan.domain.common.Entity;

/**
 * 餐厅 (HotelList、HotelDetail); 字段名即服务器 JSON 的键名. 可序列化, 以便放进 Intent.
 * 餐厅以 business_id 区分: 两个 business_id 相同即相等 (列表去重靠 equals).
 */
public class Restaurant extends Entity {
	private int business_id;
	private String name;
	/**
	 * 所在商区
	 */
	private String regions;
	private String address;
	private String telephone;
	/**
	 * 所在城市的区号, 如 "029"
	 */
	private String cityid;
	/**
	 * Coordinates of the restaurant, as sent by the server.
	 */
	private double latitude;
	private double longitude;
	/**
	 * 人均消费 (元)
	 */
	private int avg_price;
	/**
	 * 小图
	 */
	private String s_photo_url;
	/**
	 * 大图
	 */
	private String photo_url;
	/**
	 * 关注人数
	 */
	private int gcount;
	/**
	 * 招募 (饭局) 数
	 */
	private int ycount;
	/**
	 * 0 表示我未关注
	 */
	private int isguanzhu;

	public Restaurant() {
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegions() {
		return regions;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getCityid() {
		return cityid;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getAvg_price() {
		return avg_price;
	}

	public String getS_photo_url() {
		return s_photo_url;
	}

	public void setS_photo_url(String s_photo_url) {
		this.s_photo_url = s_photo_url;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public int getGcount() {
		return gcount;
	}

	public int getYcount() {
		return ycount;
	}

	public int getIsguanzhu() {
		return isguanzhu;
	}

	/**
	 * 切换关注状态 (关注接口成功后调用)
	 */
	public void toggleFollow() {
		// Any non-zero value, such as 2, counts as followed and becomes 0, while 0 becomes 1.
		isguanzhu = isguanzhu == 0 ? 1 : 0;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		// Only business_id is compared, so two restaurants with id 12 are equal even if their
		// names or counts differ.
		return business_id == ((Restaurant) object).business_id;
	}

	@Override
	public int hashCode() {
		// Returning business_id makes equal restaurants hash alike.
		return business_id;
	}
}
