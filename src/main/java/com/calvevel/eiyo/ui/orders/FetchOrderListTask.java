/*
 * Fetches one page of orders off the UI thread. It turns the parameters into JSON, passes them
 * through Utils.getEncryptor, asks the controller for the list, and converts the reply's status
 * into a message that is always sent to the list activity's orderListHandler.
 */
package com.calvevel.eiyo.ui.orders;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

/**
 * 此类用于显示订单列表，异步获取订单列表
 *
 */
class FetchOrderListTask implements Runnable {
	final Map<String, Object> params;
	/**
	 * 订单列表界面类
	 */
	final OrderListActivity activity;

	FetchOrderListTask(OrderListActivity activity,
			Map<String, Object> params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		Message message = activity.orderListHandler.obtainMessage();
		try {
			Map<String, String> maps = new Controler().getOrdersList(Utils
							.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
			// Status "1" carries the whole map and "0" carries the loading text. "-5" carries the
			// reply's msg value, which can be null if the key is absent. Any other status, a null
			// or empty map, or an exception gives -1 with the I/O error text.
			if (maps != null && maps.size() > 0) {
				if ("1".equals(maps.get("status"))) {
					message.what = 1;
					message.obj = maps;
				} else if ("0".equals(maps.get("status"))) {
					message.what = 0;
					message.obj = activity.getString(R.string.str_loading_goods);
				} else if ("-5".equals(maps.get("status"))) {
					message.what = -5;
					message.obj = maps.get("msg");
				} else {
					message.what = -1;
					message.obj = activity.getString(R.string.ioerror);
				}

			} else {
				message.what = -1;
				message.obj = activity.getString(R.string.ioerror);
			}

		} catch (Exception e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = activity.getString(R.string.ioerror);
		} finally {
			activity.orderListHandler.sendMessage(message);
		}
	}

}
