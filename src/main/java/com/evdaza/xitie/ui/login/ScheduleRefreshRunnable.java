/*
 * Drives the login activity's repeating banner animation through its handler.
 */
package com.evdaza.xitie.ui.login;

class ScheduleRefreshRunnable implements Runnable {
    final LoginActivity activity;

    ScheduleRefreshRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refreshes, then reschedules the activity's refresh runnable every six seconds.
        this.activity.startBannerAnimation();
        // Removing any pending post first keeps at most one queued, so repeated runs cannot stack
        // up and speed the cycle.
        this.activity.handler.removeCallbacks(this.activity.bannerRunnable);
        this.activity.handler.postDelayed(this.activity.bannerRunnable, 6000L);
    }
}
