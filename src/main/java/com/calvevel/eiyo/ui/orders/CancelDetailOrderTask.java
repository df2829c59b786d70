package com.calvevel.eiyo.ui.orders;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

/**
 * 此类为订单详细页面中取消订单的线程类
 * 
 */
class CancelDetailOrderTask implements Runnable {
	final Map<String, Object> params;
	/**
	 * 订单详细页面类
	 */
	final OrdersDetailActivity activity;

	CancelDetailOrderTask(OrdersDetailActivity activity, Map<String, Object> params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		// The message is obtained first so that the finally block always sends exactly one reply
		// to OrdersDetailHandler.
		Message message = activity.handler.obtainMessage();
		try {
			Map<String, String> map = new Controler()
					.cancelOrder(Utils.getEncryptor(WifiinJsonUtils
							.paramMapToJsonString(params)));
			// Status "1" gives what 1 and "0" (refused) gives what 0, each carrying the map. Any
			// other status, a null or empty map, or an exception gives -1 with the I/O error text.
			if(map!=null && map.size() > 0 && "1".equals(map.get("status"))){
				message.what = 1;
				message.obj = map;
			}else if(map!=null && map.size() > 0 && "0".equals(map.get("status"))){
				message.what = 0;
				message.obj = map;
			}else {
				message.what = -1;
				message.obj = activity.getString(R.string.ioerror);
			}
		} catch (Exception e) { // 取消订单发生异常
			message.what = -1;
			message.obj = activity.getString(R.string.ioerror);
		} finally {

			activity.handler.sendMessage(message);
		}
	}
}
