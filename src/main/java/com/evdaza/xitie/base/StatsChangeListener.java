/*
 * The callback BaseService.notifyEvent calls on every registered listener, passing the flag of the
 * counter that changed.
 */
package com.evdaza.xitie.base;

/** Told when the session's counters change: 1 = coins, 3 = pull counts. */
public interface StatsChangeListener {
    void onStatsChanged(int flag);
}
