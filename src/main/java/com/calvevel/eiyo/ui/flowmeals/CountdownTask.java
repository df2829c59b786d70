/*
 * On each timer run, decrements the shared allTimerCount and asks the countdown handler to redraw;
 * at zero or below it also posts time-up and stops the timer.
 */
package com.calvevel.eiyo.ui.flowmeals;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final FlowMealsPayActivity activity;

    CountdownTask(FlowMealsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.allTimerCount--;
        activity.timerHandler.sendEmptyMessage(FlowMealsPayActivity.MSG_WHAT_TIME_TICK);
        if (activity.allTimerCount <= 0) {
            activity.timerHandler.sendEmptyMessage(FlowMealsPayActivity.MSG_WHAT_TIME_IS_UP);
            activity.stopTimer();
        }
    }
}
