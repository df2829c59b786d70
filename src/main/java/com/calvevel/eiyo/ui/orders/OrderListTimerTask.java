/*
 * On every timer run, only posts a what-1 message to the list activity's mHandler and does no
 * other work.
 */
package com.calvevel.eiyo.ui.orders;

import android.os.Message;

import java.util.TimerTask;

/**
 * 订单列表时钟任务
 *
 */
class OrderListTimerTask extends TimerTask {
	/**
	 * 订单列表界面
	 */
	final OrderListActivity activity;

	OrderListTimerTask(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		activity.mHandler.sendMessage(msg);
	}
}
