package com.evdaza.xitie.ui.login;

class ScheduleRefreshRunnable implements Runnable {
    final LoginActivity activity;

    ScheduleRefreshRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refreshes, then reschedules the activity's refresh runnable every six seconds.
        this.activity.refresh();
        this.activity.handler.removeCallbacks(this.activity.refreshRunnable);
        this.activity.handler.postDelayed(this.activity.refreshRunnable, 6000L);
    }
}
