/*
 * For each what-1 message, advances the shared static systemTime by one and asks the list adapter
 * to redraw; other what codes are ignored.
 */
package com.calvevel.eiyo.ui.orders;

import android.os.Handler;
import android.os.Message;

/**
 * 订单列表系统时钟刷新函数
 *
 */
class OrderListTickHandler extends Handler {
	/**
	 * 订单列表界面类
	 */
	final OrderListActivity activity;

	OrderListTickHandler(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			OrderListActivity.systemTime += 1;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
