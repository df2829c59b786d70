/*
 * Ticks once a second: each run reschedules the activity's runnable after 1000 ms and sends empty
 * message 0 to timerHandler to refresh the countdown.
 */
package com.calvevel.eiyo.ui.userlogin;

class ChangeNumberTimerRunnable implements Runnable {
    final ChangeNumberActivity activity;

    ChangeNumberTimerRunnable(ChangeNumberActivity changeNumberActivity) {
        this.activity = changeNumberActivity;
    }

    @Override
    public void run() {
        this.activity.timerHandler.postDelayed(this.activity.runnable, 1000);
        this.activity.timerHandler.sendEmptyMessage(0);
    }
}
