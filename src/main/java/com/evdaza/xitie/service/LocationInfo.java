/*
 * Plain holder for one location result: coordinates and address parts, tied to the LocationHelper
 * passed in.
 */
package com.evdaza.xitie.service;

public class LocationInfo{
	public LocationInfo(LocationHelper locationHelper)
	{
		owner = locationHelper;
	}
	final LocationHelper owner;
	public double latitude;
	public double longitude;
	public String province;
	public String city;
	public String district;
	public String street;
	public String address;
}
