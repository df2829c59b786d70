/*
 * Opens the card activation screen from a row of the order list, starting it from the adapter's
 * activity with no extras.
 */
package com.calvevel.eiyo.ui.orders;

import android.content.Intent;
import android.view.View;

import com.calvevel.eiyo.ui.ActiveSmCardActivity;

/**
 * 列表界面激活监听器
 * 
 * 
 */
class OrderListActivateClickListener implements View.OnClickListener {
	/**
	 * 内部类的对象
	 */
	final OrderListActivity.OrderListAdapter owner;

	OrderListActivateClickListener(OrderListActivity.OrderListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity,
				ActiveSmCardActivity.class);
		owner.activity.startActivity(intent);
	}
}
