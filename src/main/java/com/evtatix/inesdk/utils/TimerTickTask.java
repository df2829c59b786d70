/*
 * Timer task that increments its TickTimer owner's tickCount on each tick, logs it and posts a
 * TimerTickRunnable to the Handler.
 */
package com.evtatix.inesdk.utils;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 计时任务类
 */
class TimerTickTask extends TimerTask {

    private final Handler handler;

    final TickTimer owner;

    TimerTickTask(TickTimer owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {

        // The count is read later on the handler thread, so it may already be higher by then if
        // ticks queue up.
        owner.tickCount++;

        Logger.logInfo(owner.logTag, "mTimerID  = " + owner.tickCount);

        handler.post(new TimerTickRunnable(this));

    }

}
