/*
 * Background job that sends encrypted registration parameters to the server and posts the parsed
 * status to registeredHandler. On status 1 it also records the new login state before posting.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class RegisterTask implements Runnable {

	RegisterTask(UserRegisteredActivity activity, Map map) {
		this.activity = activity;
		params = map;
	}

	public void run() {
		// 创建一个消息对象，来通知
		Message msg = activity.registeredHandler.obtainMessage();
		Map map = new HashMap();
		try {
			map = new Controler().registPhone(Utils.getEncryptor(WifiinJsonUtils
					.paramMapToJsonString(params)));
			if (map.get("status") != null && map.get("status") != "") {
				// A non-numeric status throws here and falls to the catch, giving -9999.
				msg.what = Integer.valueOf((String) map.get("status"));
				if (msg.what == 1) {
					activity.beforeMap = activity.data.getMap();
					Utils.saveString(activity.mContext, "password",
							Utils.getEncryptor(activity.setPsw));
					// Login type 3 paired with the phone number as KEY_OPENID is the state the
					// follow-up login needs.
					Utils.saveInt(activity.mContext, "KEY_LOGINTYPE", 3);
					Utils.saveString(activity.mContext, "KEY_OPENID", activity.phone_number);
				}
			} else {
				msg.what = -9999;
			}
		} catch (Exception e) {
			msg.what = -9999;
		} finally {
			// 将完成的消息发送
			msg.obj = map;
			activity.registeredHandler.sendMessage(msg);
		}
	}

	final UserRegisteredActivity activity;
	final Map params;
}
