/* Stand-in for the fanfan backend's restaurant and system services (/HotelService.asmx, /SysService.asmx, the real
 * service is not available), written from the app's callers: restaurants from the seed, their followers, areas and
 * cuisines of a city, the app version, the ad flag and the push binding. */
package com.vellezo.fanfan.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 餐厅与系统接口。
 */
class Hotels {
	private final Store s;

	Hotels(Store s) {
		this.s = s;
	}

	/**
	 * HotelList（Restaurant 列表）。CityID "0" 为我关注的餐厅（“我的收藏”），其 StartIndex 是偏移量
	 * （下拉刷新发 1 表示从头）；其他城市按 AreaName、TownName、CuisineName、KeyWord 筛选，Sort 排序，StartIndex 为页码。
	 */
	Object hotelList(Req q) {
		boolean favourites = "0".equals(q.str("CityID"));
		Store.User viewer = favourites ? q.me("UserID") : q.viewer("UserID");
		List<Store.Restaurant> list = new ArrayList<>();
		if (favourites) {
			for (Store.Follow f : s.follows) {
				if (f.userId == viewer.id && f.op == 1) {
					list.add(0, s.restaurant(f.gid));
				}
			}
		} else {
			String area = q.str("AreaName"), town = q.str("TownName"), cuisine = q.str("CuisineName"), keyWord = q.str("KeyWord").trim();
			for (Store.Restaurant r : s.restaurants) {
				if (r.cityId.equals(q.str("CityID")) && (area.isEmpty() || area.equals(r.area)) && (town.isEmpty() || town.equals(r.town))
						&& (cuisine.isEmpty() || cuisine.equals(r.cuisine))
						&& (keyWord.isEmpty() || r.name.contains(keyWord) || r.address.contains(keyWord))) {
					list.add(r);
				}
			}
			sort(list, q.num("Sort"), q.dbl("latitude"), q.dbl("longitude"));
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Restaurant r : list) {
			rows.add(s.restaurantRow(r, viewer));
		}
		if (favourites) {
			int from = q.num("StartIndex") <= 1 ? 0 : q.num("StartIndex");
			int size = q.num("PageSize") <= 0 ? 20 : q.num("PageSize");
			return from >= rows.size() ? Collections.emptyList() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
		}
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** RestaurantSort：0 默认，1 星级，2 口味，3 环境，4 服务，5 评分，6 离我最近，7 人均低到高，8 人均高到低 */
	private void sort(List<Store.Restaurant> list, int sort, final double lat, final double lng) {
		Comparator<Store.Restaurant> order;
		switch (sort) {
			case 1:
				order = (a, b) -> Double.compare(b.stars, a.stars);
				break;
			case 2:
				order = (a, b) -> Double.compare(b.product, a.product);
				break;
			case 3:
				order = (a, b) -> Double.compare(b.environment, a.environment);
				break;
			case 4:
				order = (a, b) -> Double.compare(b.service, a.service);
				break;
			case 5:
				order = (a, b) -> Double.compare(s.appraisal(b), s.appraisal(a));
				break;
			case 6:
				order = (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng));
				break;
			case 7:
				order = (a, b) -> a.avgPrice - b.avgPrice;
				break;
			case 8:
				order = (a, b) -> b.avgPrice - a.avgPrice;
				break;
			default:
				order = (a, b) -> a.id - b.id;
		}
		Collections.sort(list, order);
	}

	/** 排序用的近似距离（等距投影） */
	private static double distance(Store.Restaurant r, double lat, double lng) {
		double x = (r.lng - lng) * Math.cos(Math.toRadians((r.lat + lat) / 2));
		double y = r.lat - lat;
		return x * x + y * y;
	}

	/** HotelDetail：HotelID；gcount、ycount、isguanzhu 为当前状态 */
	Object hotelDetail(Req q) {
		Store.User viewer = q.viewer("UserID");
		Store.Restaurant r = s.restaurant(q.num("HotelID"));
		if (r == null) {
			throw Req.fail("餐厅不存在");
		}
		return s.restaurantRow(r, viewer);
	}

	/** RestaurantSelect：CityID；Op 1 区域（CityArea：AreaName、TownName[]），2 菜系名 */
	Object restaurantSelect(Req q) {
		JsonArray list = (q.num("Op") == 1 ? s.areas : s.cuisines).get(q.str("CityID"));
		return list == null ? new JsonArray() : list;
	}

	/** RmdHotelList（推荐餐厅，没有调用者，字段为本替身所定）：CityID 内按评分、星级排序，StartIndex 页码 */
	Object rmdHotelList(Req q) {
		Store.User viewer = q.viewer("UserID");
		List<Store.Restaurant> list = new ArrayList<>();
		for (Store.Restaurant r : s.restaurants) {
			if (r.cityId.equals(q.str("CityID"))) {
				list.add(r);
			}
		}
		sort(list, 1, 0, 0);
		sort(list, 5, 0, 0);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Restaurant r : list) {
			rows.add(s.restaurantRow(r, viewer));
		}
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** GHotelUser（关注餐厅的人，UserBlackList）：HotelID；Id 为关注行，新的在前，PullID 游标 */
	Object gHotelUser(Req q) {
		q.viewer("UserID");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Follow f : s.follows) {
			if (f.op == 1 && f.gid == q.num("HotelID")) {
				rows.add(s.userRow(f.id, s.users.get(f.userId)));
			}
		}
		Collections.reverse(rows);
		return Store.cursor(rows, q.num("PullID"));
	}

	/** OpenAdv：TP 广告位，data "1" 为开 */
	Object openAdv(Req q) {
		q.viewer("UserID");
		String flag = s.openAdv.get(q.str("TP"));
		return flag == null ? "0" : flag;
	}

	/** GetNewVersion（VersionBean）：当前版本，version_url 指向本服务提供的版本文件 */
	Object getNewVersion(Req q) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("needup", s.version.get("needup").getAsInt());
		m.put("version_code", s.version.get("version_code").getAsInt());
		m.put("version_url", s.baseUrl + "/files/" + s.version.get("file").getAsString());
		m.put("upgrade_tips", s.version.get("upgrade_tips").getAsString());
		return m;
	}

	/** BaiduBinding：BaiduUserID、ChannelID、DeviceType */
	Object baiduBinding(Req q) {
		Store.User me = q.me("UserID");
		me.baiduId = q.str("BaiduUserID");
		me.channelId = q.str("ChannelID");
		return null;
	}
}
