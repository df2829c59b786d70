package com.calvevel.eiyo;

import android.os.Message;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

/**
 * Fetches the popular products off the main thread and always posts exactly one message to the
 * activity's handler.
 */
class FlowMealsFetcher implements Runnable {
	final EiyoMainActivity activity;
	final Map params;

	FlowMealsFetcher(EiyoMainActivity activity, Map params) {
		this.activity = activity;
		this.params = params;
	}

	public void run() {

		Message msg = activity.hotMealsHandler.obtainMessage();
		try {
			Controler controler = new Controler();
			Map result = controler
					.getFlowmealsHome(Utils
							.getEncryptor(WifiinJsonUtils
									.paramMapToJsonString(params)));
			// A null result throws here and ends in the catch, which sends HANDLER_MSG_ERR.
			Log.e(EiyoMainActivity.TAG, "请求到的商品信息"+result.toString());
			if (result != null && result.size() > 0) {
				if ("1".equals(result.get("status"))) {
					// 获取成功
					msg.what = 1;
					msg.obj = result;//商品信息
				} else if ("0".equals(result.get("status"))) {
					// 没有数据
					msg.what = 0;
					msg.obj = activity.getString(R.string.str_loading_goods);
				} else {
					msg.what = -1;
					msg.obj = activity.getString(R.string.ioerror);
				}
				
				// Any non-empty result is delivered with this code and the full map, and the
				// handler checks the status itself.
				msg.what = EiyoMainActivity.HANDLER_MSG_INFO;
				msg.obj = result;
			} else {
				msg.what = EiyoMainActivity.HANDLER_MSG_ERR;
			}
			
			 
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = EiyoMainActivity.HANDLER_MSG_ERR;
		} finally {
			activity.hotMealsHandler.sendMessage(msg);
		}
	}
}
