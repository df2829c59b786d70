/*
 * Drives the countdown for the password-reset screen: each run reposts the activity's runnable one
 * second later and sends empty message 0 to timerHandler.
 */
package com.calvevel.eiyo.ui.userlogin;

class RetrieveTimerRunnable implements Runnable {
    final UserRetrievePassWordActivity activity;

    RetrieveTimerRunnable(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void run() {
        this.activity.timerHandler.postDelayed(this.activity.runnable, 1000);
        this.activity.timerHandler.sendEmptyMessage(0);
    }
}
