/*
 * Sends an order from the list straight to the payment screen. It builds a Goods from the order's
 * category, name and price, then passes that with the order id, benefited phone and time
 * difference, and stops the list timer.
 */
package com.calvevel.eiyo.ui.orders;

import android.content.Intent;
import android.view.View;

import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Order;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsPayActivity;

/**
 * 订单列表去付款监听器
 *
 */
class OrderListPayClickListener implements View.OnClickListener {
	final Order order;

	/**
	 *时间相差的毫秒数
	 */
	final long timeDistance;

	/**
	 * 内部数据适配类
	 */
	final OrderListActivity.OrderListAdapter owner;

	OrderListPayClickListener(
			OrderListActivity.OrderListAdapter owner,
			Order order, long timeDistance) {
		this.owner = owner;
		this.order = order;
		this.timeDistance = timeDistance;
	}

	@Override
	public void onClick(View view) {
		Goods goods = new Goods();
		goods.setCategoryName(order.getCategoryName());
		goods.setGoodsName(order.getGoodsName());
		goods.setPrice(order.getPrice());
		Intent intent = new Intent(owner.activity,
				FlowMealsPayActivity.class);
		// These extra keys match the ones the detail screen's pay button sends, so the payment
		// screen receives the same data from either place.
		intent.putExtra("orderId", order.getOrderId());
		intent.putExtra("effectPhone", order.getBenefitedPhone());
		intent.putExtra("timeDistance", timeDistance);
		intent.putExtra("goodsInfo", goods);
		owner.activity.startActivity(intent);
		// Stopping the list timer comes after startActivity, as in the detail click listener.
		owner.activity.stopTimer();
	}
}
