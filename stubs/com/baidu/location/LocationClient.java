// Stands in for the location SDK's LocationClient: start() hands the platform's newest last-known location (any
// provider), with its Geocoder address when the option asks for "all", to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts: one fix is looked up off the main thread and delivered on it. */
    public void start() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            BDLocation fix = locate();
            main.post(() -> {
                if (started) {
                    for (BDLocationListener l : listeners) {
                        l.onReceiveLocation(fix);
                    }
                }
            });
        }).start();
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        Address address = null;
        if ("all".equals(option.addrType) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                address = null;
            }
        }
        return new BDLocation(best, address);
    }
}
