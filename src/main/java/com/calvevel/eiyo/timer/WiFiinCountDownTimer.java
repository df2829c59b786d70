/*
 * Keeps one shared 60-second countdown that ticks every second and holds the whole seconds left
 * for callers to poll. startCountDown restarts it from the top, and the tick and finish callbacks
 * keep left up to date.
 */
package com.calvevel.eiyo.timer;

import android.os.CountDownTimer;

public class WiFiinCountDownTimer extends CountDownTimer {

    private int left;
    private static WiFiinCountDownTimer instance;

    public WiFiinCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public int getLeft() {
        return left;
    }

    public static WiFiinCountDownTimer getInstance() {
        if (instance == null) {
            instance = new WiFiinCountDownTimer(60000, 1000);
        }
        return instance;
    }

    public void startCountDown() {
        left = 60;
        // This uses the static instance, so getInstance must have run first. Cancelling before
        // start makes a running countdown begin again at 60.
        instance.cancel();
        instance.start();
    }

    @Override
    public void onFinish() {
        left = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left reads as 59.
        left = (int) ((millisUntilFinished) / 1000);
    }
}
