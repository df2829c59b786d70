/*
 * Sends a cancel-order request for the order list screen and only logs the returned map, or a
 * fixed line on any exception, under the list activity's tag. Unlike the detail screen's task, it
 * posts no message to any handler.
 */
package com.calvevel.eiyo.ui.orders;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

/**
 * 此类列表界面中用于取消订单的线程类
 */
class CancelOrderTask implements Runnable {
	final Map<String, Object> params;
	/**
	 * 订单列表界面类
	 */
	final OrderListActivity activity;

	CancelOrderTask(OrderListActivity activity,
			Map<String, Object> params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new Controler()
					.cancelOrder(Utils.getEncryptor(WifiinJsonUtils
							.paramMapToJsonString(params)));
			Log.e(OrderListActivity.TAG, "取消订单的结果:" + map);
		} catch (Exception e) {	
			Log.e(OrderListActivity.TAG, "取消订单发生异常");
		}
	}

}
