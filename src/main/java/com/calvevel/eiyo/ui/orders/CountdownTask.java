/*
 * Each run lowers the detail screen's allTimerCount by one and posts a tick to timerHandler. Once
 * the count is at or below zero, it also posts time-up and stops the activity's timer.
 */
package com.calvevel.eiyo.ui.orders;

import java.util.TimerTask;

/**
 * 倒计时任务执行类
 *
 */
class CountdownTask extends TimerTask {
	/**
	 * 订单详细页面类
	 */
	final OrdersDetailActivity activity;

	CountdownTask(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.allTimerCount--;

		// 4098: 计时一次
		activity.timerHandler.sendEmptyMessage(OrdersDetailActivity.MSG_WHAT_TIME_TICK);
		if (activity.allTimerCount <= 0) {
			// 4097: 时间到
         activity.timerHandler.sendEmptyMessage(OrdersDetailActivity.MSG_WHAT_TIME_IS_UP);
			activity.stopTimer();
		}
	}
}
