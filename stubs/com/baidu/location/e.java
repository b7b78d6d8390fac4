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

public class e {
    private final Context context;
    private final List<c_2> listeners = new CopyOnWriteArrayList<c_2>();
    private j option = new j();
    private volatile boolean started;

    public e(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the option. */
    public void a(j option) {
        this.option = option;
    }

    /** Whether started. */
    public boolean b() {
        return started;
    }

    /** Registers a listener. */
    public void b(c_2 listener) {
        listeners.add(listener);
    }

    /** Unregisters a listener. */
    public void c(c_2 listener) {
        listeners.remove(listener);
    }

    /** Starts: one fix is looked up off the main thread and delivered on it. */
    public void c() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            a_2 fix = locate();
            main.post(() -> {
                if (started) {
                    for (c_2 l : listeners) {
                        l.a(fix);
                    }
                }
            });
        }).start();
    }

    /** Stops. */
    public void d() {
        started = false;
    }

    private a_2 locate() {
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
        return new a_2(best, address);
    }
}
