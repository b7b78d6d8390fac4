// Stands in for the location SDK's location: a platform Location plus the Geocoder's Address (null when unknown).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class a_2 {
    private final Location location;
    private final Address address;

    a_2(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    /** Longitude. */
    public double a() {
        return location.getLongitude();
    }

    /** Latitude. */
    public double b() {
        return location.getLatitude();
    }

    /** Province. */
    public String e() {
        return address == null ? null : address.getAdminArea();
    }

    /** District. */
    public String f() {
        return address == null ? null : address.getSubLocality();
    }

    /** City. */
    public String g() {
        return address == null ? null : address.getLocality();
    }

    /** Street. */
    public String h() {
        return address == null ? null : address.getThoroughfare();
    }

    /** Full address. */
    public String i() {
        return address == null ? null : address.getAddressLine(0);
    }
}
