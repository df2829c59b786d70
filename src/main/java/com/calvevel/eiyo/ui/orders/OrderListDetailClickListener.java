/*
 * Opens the detail screen for one order from the list, passing the order and the time difference
 * this listener was built with, then stops the list's timer.
 */
package com.calvevel.eiyo.ui.orders;

import android.content.Intent;
import android.view.View;

import com.calvevel.eiyo.entity.Order;

/**
 * 订单列表点击查看点击监听器
 *
 */
class OrderListDetailClickListener implements View.OnClickListener {
	/**
	 * 数据适配器
	 */
	final OrderListActivity.OrderListAdapter owner;
	/**
	 * 订单对象
	 */
	final Order order;

	/**
	 * 时差毫秒数
	 */
	final long timeDistance;

	OrderListDetailClickListener(OrderListActivity.OrderListAdapter owner, Order order,
			long timeDistance) {
		this.owner = owner;
		this.order = order;
		this.timeDistance = timeDistance;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity,
				OrdersDetailActivity.class);
		intent.putExtra("orderInfo", order);
		intent.putExtra("timeDistance", timeDistance);
		owner.activity.startActivity(intent);
		// The list timer stops only after the detail screen is started; that screen runs its own
		// countdown from the timeDistance extra.
		owner.activity.stopTimer();
	}
}
