/*
 * Base of the status poller: subclasses supply start and stop, and this class keeps the listeners
 * told about counter changes. refresh just calls start again. logout stops polling first and then
 * drops the shared UserSession.
 */
package com.evdaza.xitie;

import com.evdaza.xitie.base.StatsChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the status poller: tells listeners that counters changed (1 = coins, 3 = pull counts)
 * and starts or ends polling for a session.
 */
public abstract class BaseService {
    private final List<StatsChangeListener> listeners = new ArrayList<StatsChangeListener>();

    public abstract void start();

    public abstract void stop();

    public void addListener(StatsChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StatsChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyEvent(int flag) {
        // Iterating a copy lets a listener add or remove listeners from inside onStatsChanged
        // without a ConcurrentModificationException.
        for (StatsChangeListener listener : new ArrayList<StatsChangeListener>(listeners)) {
            listener.onStatsChanged(flag);
        }
    }

    public void refresh() {
        start();
    }

    public void logout() {
        stop();
        UserSession.clear();
    }
}
