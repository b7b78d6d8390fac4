/*
 * Receives location callbacks, copies the coordinates and address parts of each non-null
 * BDLocation into a new LocationInfo bound to the helper, and hands it to the helper's onLocation.
 * Null locations are dropped, and point-of-interest callbacks do nothing.
 */
package com.evdaza.xitie.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {
	final LocationHelper locationHandler;
	
	public LocationListener(LocationHelper helper){
		this.locationHandler = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation bdlocation) {
		if (bdlocation != null) {
			LocationInfo data = new LocationInfo(locationHandler);
			data.longitude = bdlocation.getLongitude();
			data.latitude = bdlocation.getLatitude();
			data.province = bdlocation.getProvince();
			data.city = bdlocation.getCity();
			data.district = bdlocation.getDistrict();
			data.street = bdlocation.getStreet();
			data.address = bdlocation.getAddrStr();
			locationHandler.onLocation(data);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

}
