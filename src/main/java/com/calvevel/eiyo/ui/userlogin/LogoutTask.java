/*
 * Background job that sends the logout parameters as encrypted JSON to the server and reports back
 * through the activity's logoutHandler. The finally block makes sure exactly one message is sent
 * on every path.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class LogoutTask implements Runnable {
	
	LogoutTask(UserLoggedINActivity activity, Map map) {
		this.activity = activity;
		params = map;
		result = null;
		// 创建一个消息对象，来通知
		message = activity.logoutHandler.obtainMessage();
	}

	public void run() {
		try {
			result = new Controler().logoutUser(
					Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
			// Status 0 and a null reply both become -99999, so status 0 reaches the handler's
			// default branch, which toasts the server message when one is present.
			if (result != null && result.getStatus() != 0) {
				message.what = result.getStatus();
				message.obj = result;
			} else {
				Log.e(activity.tag, "下线失败");
				message.what = -99999;
				message.obj = result;
			}
		} catch (Exception e) {
			message.what = -99999;
			message.obj = result;
		} finally {
			// 将完成的消息发送
			activity.logoutHandler.sendMessage(message);
		}
	}

	final UserLoggedINActivity activity;
	final Map params;
	ServiceData result;
	Message message;
}
