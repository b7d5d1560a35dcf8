/* Stand-in for AMap's com.amap.api.location.AMapLocation (vendor location SDK, not served by any registry), written from this project's callers. */
package com.amap.api.location;

import android.location.Location;

/**
 * 一次定位结果. 这个项目只把它当作 IMapLocationCallback.onSuccess 的参数类型; 这里就是一个 Android Location.
 */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
