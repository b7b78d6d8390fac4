package com.evdaza.xitie.service;

import com.baidu.location.a_2;
import com.baidu.location.c_2;

/**
 * Receives location callbacks and forwards each one to the LocationHelper given at construction.
 */
public class LocationListener implements c_2 {
	final LocationHelper locationHandler;
	
	public LocationListener(LocationHelper helper){
		this.locationHandler = helper;
	}

	@Override
	public void a(a_2 bdlocation) {
		if (bdlocation != null) {
			LocationInfo data = new LocationInfo(locationHandler);
			data.longitude = bdlocation.a();
			data.latitude = bdlocation.b();
			data.province = bdlocation.e();
			data.city = bdlocation.g();
			data.district = bdlocation.f();
			data.street = bdlocation.h();
			data.address = bdlocation.i();
			locationHandler.onLocation(data);
		}
	}

	@Override
	public void b(a_2 location) {

	}

}
