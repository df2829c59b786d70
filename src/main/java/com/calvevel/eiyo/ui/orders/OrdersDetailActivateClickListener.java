/*
 * Opens the card activation screen from the detail page; the detail activity attaches this
 * listener to its status button only for orders in the SUCCESSED status.
 */
package com.calvevel.eiyo.ui.orders;

import android.content.Intent;
import android.view.View;

import com.calvevel.eiyo.ui.ActiveSmCardActivity;

/**
 * 订单详情的激活监听器
 */

class OrdersDetailActivateClickListener implements View.OnClickListener{
	/**
	 * 订单详细界面类
	 */
	final OrdersDetailActivity activity;

	OrdersDetailActivateClickListener(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				ActiveSmCardActivity.class);
		activity.startActivity(intent);
	}

	}
