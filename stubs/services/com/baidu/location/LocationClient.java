/* Stand-in for the Baidu location/map SDK (no registry serves it), written from com.vellezo.util.GetLoctionInfo, its only caller. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/** Hands its listeners the device's last known fix (GPS, else network) when asked, while started. */
public class LocationClient {

	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Ignored here, unlike Baidu's client, which applies these options.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * Calls the listeners at once with Android's last known fix, or never; Baidu's client makes
	 * its own location lookup.
	 */
	public void requestLocation() {
		if (!started) {
			return;
		}
		Location fix = last(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			fix = last(LocationManager.NETWORK_PROVIDER);
		}
		if (fix == null) {
			return;
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude()));
		}
	}

	private Location last(String provider) {
		try {
			return locationManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		}
	}
}
