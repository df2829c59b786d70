/*
 * Pull-to-refresh reloads page 1. Load-more sets loadflag and asks for the next page only when the
 * list is not on its last page, the current page is above zero and orders are held; otherwise it
 * just ends the refresh indicator.
 */
package com.calvevel.eiyo.ui.orders;

import com.calvevel.eiyo.view.OnRefreshListener;

/**
 * 订单界面listview刷新监听器
 *
 */
class OrderListRefreshListener implements OnRefreshListener {
	/**
	 * 订单列表界面类
	 */
	final OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.getOrderList(1);
	}

	@Override
	public void onLoadMore() {
		if (!activity.isLastPage && activity.pageBean.getCurrent() > 0
				&& activity.orderList.size() > 0) {
			activity.loadflag = true;
			activity.getOrderList(activity.pageBean.getCurrent() + 1);
		} else {
			activity.orderListview.onRefreshFinish();
		}
	}

}
