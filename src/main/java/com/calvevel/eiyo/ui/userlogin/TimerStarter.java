/*
 * Starts a one-second countdown on the registration screen.
 */
package com.calvevel.eiyo.ui.userlogin;

class TimerStarter implements Runnable {

    TimerStarter(UserRegisteredActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The delayed post schedules the next tick, and the empty message 0 triggers the first
        // update at once.
        activity.timerHandler.postDelayed(activity.runnable, 1000L);
        activity.timerHandler.sendEmptyMessage(0);
    }

    final UserRegisteredActivity activity;
}
