/*
 * Runs one-shot location attempts and keeps the last known coordinates, city and city code in
 * static fields under a read/write lock. loc() asks every enabled provider for updates and arms a
 * timeout on the main looper. Whichever arrives first, the first position or the timeout, calls
 * stop(); only the caller that gets true goes on to finish the attempt. A position is geocoded on
 * a new thread, stored, written to preferences and announced as a sticky LocationChangedEvent.
 * Loading the class builds INSTANCE, whose constructor wires the system services and restores the
 * saved values.
 */
package com.vellezo.fanfan.context.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.LocationChangedEvent;
import com.vellezo.fanfan.context.location.MapConst;
import com.vellezo.fanfan.context.lock.LockKey;
import com.vellezo.fanfan.context.lock.Locker;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.domain.location.Loc;
import com.vellezo.fanfan.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;

/**
 * 定位助手
 * <p>
 * 位置取自系统LocationManager, 城市取自Geocoder; 每次loc()取一次位置, 结束后发送粘性事件
 * LocationChangedEvent(是否成功). 最近一次的位置保存在Shared.Location中, 下次启动时先用它.
 */
public final class LocHelper {

	/**
	 * Every enabled provider in this list is requested, and the first position from any of them
	 * ends the attempt.
	 */
	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	/**
	 * Resolved at class init and must stay declared above INSTANCE, because the constructor's
	 * load() reaches update(), which reads this key.
	 */
	private static final String LOCK_KEY = LockKey.LOCATION.key();

	private static AppContext appContext;

	/**
	 * These handles are assigned by the constructor that INSTANCE runs, not by initializers, so
	 * they are ready as soon as the class has loaded.
	 */
	private static LocationManager locationManager;

	private static Geocoder geocoder;

	private static Handler handler;

	/* 经纬度 */
	private static Loc loc;
	/* 城市名 */
	private static String city;
	/* 城市代码(电话区号, 如"029") */
	private static String cityCode;

	/* 是否正在定位 */
	private static boolean locating;

	/**
	 * One shared listener, so removeUpdates in stop() detaches every provider that loc()
	 * registered.
	 */
	private static final LocListener LISTENER = new LocListener();

	/**
	 * Posted with a MapConst.TIME_OUT delay; stop() returns true only if the attempt was still
	 * running, and then a failed event goes out.
	 */
	private static final Runnable TIME_OUT = new Runnable() {
		@Override
		public void run() {
			// 超时未取到位置
			if (stop()) {
				EventBusHelper.postSticky(new LocationChangedEvent(false));
			}
		}
	};

	/**
	 * Declared last so that every static it touches, including LOCK_KEY, LISTENER and TIME_OUT, is
	 * already initialized when the constructor runs.
	 */
	private static final LocHelper INSTANCE = new LocHelper();

	/**
	 * Runs once during class initialization, triggered by the first use of any static member, so
	 * AppContext must already hold its instance.
	 */
	private LocHelper() {
		appContext = AppContext.getApplication();
		locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		// Locale.CHINA returns address names in Chinese, the form that cityCode() compares against
		// the city list.
		geocoder = new Geocoder(appContext, Locale.CHINA);
		// The timeout posts to the main looper, the same looper the listener callbacks use, so
		// TIME_OUT and onLocationChanged never run at the same time.
		handler = new Handler(Looper.getMainLooper());
		load();
	}

	/**
	 * 开始定位, 正在定位时忽略
	 */
	public static synchronized void loc() {
		// A second call while an attempt is running returns silently; it neither restarts the
		// timer nor posts an event.
		if (locating) {
			return;
		}
		boolean started = false;
		try {
			// started becomes true if at least one provider is enabled; with none enabled the loop
			// leaves it false.
			for (String provider : PROVIDERS) {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, MapConst.INTERVAL_TIME,
							MapConst.INTERVAL_DISTANCE, LISTENER, Looper.getMainLooper());
					started = true;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限
			LogUtils.w("location permission denied.", e);
			// Drops any provider registered earlier in the loop, then falls through to the failure
			// path.
			locationManager.removeUpdates(LISTENER);
			started = false;
		}
		// No enabled provider or no permission: a failed sticky event is posted at once and no
		// timer is armed.
		if (!started) {
			EventBusHelper.postSticky(new LocationChangedEvent(false));
			return;
		}
		// Set only after registration succeeded, so stop() returns true only for a live attempt.
		locating = true;
		handler.postDelayed(TIME_OUT, MapConst.TIME_OUT);
	}

	/**
	 * 停止定位
	 *
	 * @return true->之前正在定位
	 */
	private static synchronized boolean stop() {
		// A second call returns false; that is how the timeout and a late position learn that the
		// other one ended the attempt.
		boolean wasLocating = locating;
		locating = false;
		// Both cancellations run even when nothing is locating, so calling stop() repeatedly has
		// no further effect.
		handler.removeCallbacks(TIME_OUT);
		locationManager.removeUpdates(LISTENER);
		return wasLocating;
	}

	/**
	 * Builds a Loc from raw degrees; distance() uses it for the target point.
	 */
	public static Loc loc(double latitude, double longitude) {
		return new Loc(latitude, longitude);
	}

	/**
	 * 当前位置, 未定位时为无效位置(非null)
	 */
	public static Loc getLoc() {
		// Reads take the read lock that update() writes under, so values set on the geocoding
		// thread are seen here.
		Lock lock = Locker.readLock(LOCK_KEY);
		Locker.lock(lock);
		try {
			return loc;
		} finally {
			Locker.unlock(lock);
		}
	}

	public static String getCity() {
		Lock lock = Locker.readLock(LOCK_KEY);
		Locker.lock(lock);
		try {
			return city;
		} finally {
			Locker.unlock(lock);
		}
	}

	/**
	 * 当前城市代码, 未知时为""
	 */
	public static String getCityCode() {
		Lock lock = Locker.readLock(LOCK_KEY);
		Locker.lock(lock);
		try {
			return cityCode;
		} finally {
			Locker.unlock(lock);
		}
	}

	/**
	 * 当前位置到指定位置的距离文字, 如"800m"、"2.5km"; 任一位置无效时为"未知"
	 */
	public static String distance(double latitude, double longitude) {
		// Both ends must be valid. E.g. 850.6 m passes (int) 850 to ui_distance_m, while 2500 m
		// passes 2.5 to ui_distance_km.
		Loc from = getLoc();
		Loc to = loc(latitude, longitude);
		if (!from.valid() || !to.valid()) {
			return ResourcesHelper.getString(R.string.ui_un_know);
		}
		// distanceBetween writes the distance in meters into results[0]; a one-element array asks
		// for no bearings.
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
		float meters = results[0];
		return meters < 1000 ? ResourcesHelper.getString(R.string.ui_distance_m, (int) meters)
				: ResourcesHelper.getString(R.string.ui_distance_km, meters / 1000);
	}

	/**
	 * 读取上次保存的位置
	 */
	private static void load() {
		// Both coordinates must be non-empty strings; otherwise an invalid Loc is used and
		// distance() reports unknown.
		String latitude = SharedHelper.getString(Shared.Location.NAME, Shared.Location.LATITUDE);
		String longitude = SharedHelper.getString(Shared.Location.NAME, Shared.Location.LONGITUDE);
		Loc saved = StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude) ? new Loc()
				: new Loc(Double.parseDouble(latitude), Double.parseDouble(longitude));
		// Runs inside the constructor, so city and cityCode hold the saved values before any
		// getter is called.
		update(saved, SharedHelper.getString(Shared.Location.NAME, Shared.Location.CITY),
				SharedHelper.getString(Shared.Location.NAME, Shared.Location.CITY_CODE));
	}

	private static void update(Loc newLoc, String newCity, String newCityCode) {
		// One write lock covers all three assignments, so no getter reads in the middle of them.
		Lock lock = Locker.writeLock(LOCK_KEY);
		Locker.lock(lock);
		try {
			loc = newLoc;
			city = StringUtil.trim(newCity);
			cityCode = StringUtil.trim(newCityCode);
		} finally {
			Locker.unlock(lock);
		}
	}

	private static void save() {
		// Writes the values that update() just set; each put commits on its own.
		SharedHelper.putString(Shared.Location.NAME, Shared.Location.LATITUDE, getLoc().getLatitudeString());
		SharedHelper.putString(Shared.Location.NAME, Shared.Location.LONGITUDE, getLoc().getLongitudeString());
		SharedHelper.putString(Shared.Location.NAME, Shared.Location.CITY, getCity());
		SharedHelper.putString(Shared.Location.NAME, Shared.Location.CITY_CODE, getCityCode());
	}

	/**
	 * 取位置的城市(Geocoder会阻塞, 在后台线程中调用)
	 *
	 * @return 城市名, 取不到时为null
	 */
	private static String geocodeCity(Location location) {
		try {
			// A blocking call, hence the background thread in LocListener; at most one address is
			// requested.
			List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			// A null or empty result falls through to null, the same as an IOException.
			if (addressList != null && !addressList.isEmpty()) {
				Address address = addressList.get(0);
				// 直辖市可能没有locality, 取省级名称
				return StringUtil.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
			}
		} catch (IOException e) {
			LogUtils.w("geocode failure.", e);
		}
		return null;
	}

	/**
	 * 城市名对应的城市代码, 按CityHelper的城市列表匹配("西安"或"西安市")
	 */
	private static String cityCode(String cityName) {
		// The first match in list order wins; null, empty and unmatched names give "".
		if (!StringUtil.isEmpty(cityName)) {
			for (City item : CityHelper.getCityList()) {
				// E.g. a geocoded "X市" matches an entry named "X", but an entry named "X市" does
				// not match the name "X".
				if (cityName.equals(item.name) || cityName.equals(item.name + "市")) {
					return item.code;
				}
			}
		}
		return "";
	}

	/**
	 * 得到位置后停止定位, 在后台线程中取城市, 然后发送事件
	 */
	private static class LocListener implements LocationListener {

		@Override
		public void onLocationChanged(final Location location) {
			// Only the first position of an attempt passes; later ones, or any after the timeout,
			// see false from stop() and are dropped.
			if (!stop()) {
				return;
			}
			// Geocoding must leave the main looper, where this callback runs.
			new Thread() {
				@Override
				public void run() {
					String cityName = geocodeCity(location);
					Loc newLoc = loc(location.getLatitude(), location.getLongitude());
					if (StringUtil.isEmpty(cityName)) {
						// 有经纬度但不知城市: 保留经纬度(距离可用), 城市不变
						update(newLoc, getCity(), getCityCode());
					} else {
						// With a known city, all three fields change together, and the code is
						// looked up from the name.
						update(newLoc, cityName, cityCode(cityName));
					}
					// Saves even when no city was found, so the new coordinates survive a restart.
					save();
					// Success means a city was found; a position without a city still updates the
					// coordinates but reports false.
					EventBusHelper.postSticky(new LocationChangedEvent(!StringUtil.isEmpty(cityName)));
				}
			}.start();
		}

		/**
		 * Provider status changes are ignored; only a position or the timeout ends an attempt.
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
