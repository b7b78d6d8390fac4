// Stands in for the location SDK's location: a platform Location plus the Geocoder's Address (null when unknown).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final Location location;
    private final Address address;

    BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }
}
