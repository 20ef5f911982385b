package com.beltarix.bolend.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** 借钱时取当前位置：网络和GPS定位，结果交给监听者。 */
public class LocationService implements android.location.LocationListener {

	public interface LocationListener {
		void onLocationChanged(Location location);
	}

	private final LocationManager manager;
	private final LocationListener listener;

	public LocationService(Context context, LocationListener listener) {
		this.listener = listener;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (manager.isProviderEnabled(provider)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						listener.onLocationChanged(last);
					}
					manager.requestLocationUpdates(provider, 60000, 100, this);
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限时不带位置借钱
		}
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		listener.onLocationChanged(location);
	}

}
