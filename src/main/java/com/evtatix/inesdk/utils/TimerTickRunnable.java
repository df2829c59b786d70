/*
 * Runs on the Handler's thread and passes the owner's tickCount, read at that moment, to
 * notifyTick.
 */
package com.evtatix.inesdk.utils;

/**
 * 由Handler执行的计时回调
 */
class TimerTickRunnable implements Runnable {

    final TimerTickTask task;

    TimerTickRunnable(TimerTickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 定时任务调用
        task.owner.notifyTick(task.owner.tickCount);
    }

}
